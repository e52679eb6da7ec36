/*
 * Wraps an optional FirebaseAnalytics instance and forwards each call to the matching Firebase
 * method. Every call does nothing when the instance is null or enable is false.
 */
package com.pelvalin.vv.google

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics

class TrackEvent(val instance: FirebaseAnalytics?) {

  /**
   * Read at each call, so setting it false stops all later calls at runtime.
   */
  var enable = true

  private fun exec(block: () -> Unit) {
    if (enable) {
      block()
    }
  }

  /**
   * The bundle lambda runs only when logging goes ahead; a null lambda logs the event with no
   * parameters.
   */
  fun push(eventName: String, block: (()-> Bundle?)? = null) {
    instance?.let { outerInstance ->
      exec {
        outerInstance.logEvent(eventName, block?.invoke())
      }
    }
  }

  fun setUserProperty(prop : String, propVal: String) {
    instance?.let { outerInstance ->
      exec {
        outerInstance.setUserProperty(prop, propVal)
      }
    }
  }

  fun setUserId(userId: String) {
    instance?.let { outerInstance ->
      exec {
        outerInstance.setUserId(userId)
      }
    }
  }

  fun setCurrScreen(activity: AppCompatActivity, name: String) {
    instance?.let { outerInstance ->
      exec { outerInstance.setCurrentScreen(activity, name, null)}
    }
  }
}
