// Stand-in for the indicator seek bar library's SeekParams (com.warkiz.widget), which is not
// served. progress is the bar's progress, rounded.
package com.warkiz.widget

/**
 * The library's SeekParams also carries the seek bar, progressFloat and fromUser, but this one has
 * only progress.
 */
class SeekParams(val progress: Int)
