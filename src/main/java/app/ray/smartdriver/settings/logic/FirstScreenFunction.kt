package app.ray.smartdriver.settings.logic

/** What the start button opens first, stored as [id] in the "startScreen" setting (0 by default). */
enum class FirstScreenFunction(val id: Int) {
    Radar(0), DVR(1)
}

