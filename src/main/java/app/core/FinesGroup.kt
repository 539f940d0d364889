package app.core

import app.ray.smartdriver.fines.view.ListItem

/** One group of the fines list: its title and its rows. */
class FinesGroup(val title: String, val children: List<ListItem>)
