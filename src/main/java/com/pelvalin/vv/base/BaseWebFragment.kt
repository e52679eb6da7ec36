package com.pelvalin.vv.base

import androidx.fragment.app.Fragment

/** The fragment that hosts a web page driven by WebLogicFragmentPresenter. */
abstract class BaseWebFragment : Fragment()
