package app.core

import app.ray.smartdriver.quicklaunch.QuickLaunchType

/** The host of QuickLaunchDialog: told the action chosen for a launch type (old and new value). */
interface QuickLaunchChangeListener {
    fun onQuickLaunchChanged(type: QuickLaunchType, oldValue: String, newValue: String, drivingApps: HashMap<String, String?>)
}
