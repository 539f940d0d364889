package app.core

import android.os.Handler
import android.os.Looper

/** The main-thread handler that each BaseActivity keeps for its delayed UI work. */
class ActivityHandler : Handler(Looper.getMainLooper())
