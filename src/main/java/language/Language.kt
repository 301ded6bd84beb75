package language

/**
 * A language offered on the language screen: its own name and its BCP 47 tag.
 */
data class Language(val name: String, val tag: String)
