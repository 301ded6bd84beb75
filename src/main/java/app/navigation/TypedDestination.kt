/*
 * Shorter name for the library's DestinationSpec, typed by its navigation arguments.
 */
package app.navigation

import com.ramcosta.composedestinations.spec.DestinationSpec

typealias TypedDestination<T> = DestinationSpec<T>
