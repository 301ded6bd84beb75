package concurrent

import javax.inject.Qualifier

/**
 * Marks the CoroutineDispatcher for blocking I/O (AppModule provides Dispatchers.IO under it).
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
