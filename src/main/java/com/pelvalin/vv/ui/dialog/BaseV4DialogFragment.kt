package com.pelvalin.vv.ui.dialog

import androidx.fragment.app.DialogFragment

/** The app's dialog fragment. */
open class BaseV4DialogFragment : DialogFragment()
