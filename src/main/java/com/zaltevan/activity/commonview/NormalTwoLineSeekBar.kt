package com.zaltevan.activity.commonview

import android.content.Context
import android.util.AttributeSet
import upink.camera.com.commonlib.TwoLineSeekBar

/**
 * The seek bar of the screens and adjust panels, for both packages: a TwoLineSeekBar as it is.
 */
class NormalTwoLineSeekBar(context: Context, attrs: AttributeSet?) : TwoLineSeekBar(context, attrs)
