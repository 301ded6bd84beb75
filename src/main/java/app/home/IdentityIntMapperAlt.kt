/*
 * Passes the width through unchanged, so the list button exits fully to the right.
 */
package app.home

internal object IdentityIntMapperAlt : (Int) -> Int by { it }
