// Stand-in for the indicator seek bar library's SeekParams (com.warkiz.widget), which is not
// served; the app imports it under this name. progress is the bar's progress, rounded.
package unnamed

class SeekParams(val progress: Int)
