package app.ray.smartdriver.fines.fragment

/** A screen that can repeat its failed request: the reload button of ErrorViewFragment's error view calls it. */
interface RequestListener {
    fun retry()
}
