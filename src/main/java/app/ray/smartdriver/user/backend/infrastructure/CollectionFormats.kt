/*
 * Wraps a list of strings in classes whose toString joins them with a fixed separator, to pass
 * several values as one text parameter.
 */
package app.ray.smartdriver.user.backend.infrastructure

class CollectionFormats {
    /**
     * Subclasses keep params and change only the separator, so ["a","b"] gives "a,b" here and
     * "a|b" in PIPESParams.
     */
    open class CSVParams(var params: List<String>) {
        constructor(vararg params: String) : this(listOf(*params))

        override fun toString(): String = params.joinToString(",")
    }

    open class SSVParams : CSVParams {
        constructor(params: List<String>) : super(params)
        constructor(vararg params: String) : super(*params)

        override fun toString(): String = params.joinToString(" ")
    }

    class TSVParams : CSVParams {
        constructor(params: List<String>) : super(params)
        constructor(vararg params: String) : super(*params)

        override fun toString(): String = params.joinToString("\t")
    }

    class PIPESParams : CSVParams {
        constructor(params: List<String>) : super(params)
        constructor(vararg params: String) : super(*params)

        override fun toString(): String = params.joinToString("|")
    }

    /**
     * Calls the vararg constructor with no arguments, so params starts as an empty list.
     */
    class SPACEParams : SSVParams()
}
