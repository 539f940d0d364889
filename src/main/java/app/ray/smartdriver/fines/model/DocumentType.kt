package app.ray.smartdriver.fines.model

/**
 * Maps stored ord integers to document types. get throws IllegalStateException for any unknown
 * value.
 */
enum class DocumentType(val ord: Int) {
  Vehicle(0),
  Driver(1);

  companion object {
    fun get(ord: Int): DocumentType {
      for (type in values()) {
        if (type.ord == ord) return type
      }
      error("Unknown type $ord")
    }
  }
}
