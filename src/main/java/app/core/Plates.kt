package app.core

// A plate as the server keeps it is the main part and the region joined (Vehicle.plate), e.g.
// "A123BC" + "77": the main part is its first six characters, the region the rest.

fun String.toPlateMain(): String = take(6)

fun String.toPlateRegion(): String = drop(6)
