package util.thread

/**
 * Creates a new thread and optionally runs it. This is a useful shortcut for single line threads
 * as block is the last parameter so it can be extracted from the parenthesis.
 * @param start Whether to start the thread or not. Defaults to true
 * @param isDaemon Whether the thread is run as daemon or not. Defaults to false.
 * @param contextClassLoader Optionally specify the context classLoader of the thread.
 * @param name Optionally specify the name of the thread
 * @param priority Optional thread priority.
 */
inline fun newThread(
	start: Boolean = true,
	isDaemon: Boolean = false,
	contextClassLoader: ClassLoader? = null,
	name: String? = null,
	priority: Int = -1,
	crossinline block: () -> Unit
): Thread {

	val thread = object : Thread() {
		override fun run() {
			block()
		}
	}

	if (isDaemon) {
		thread.isDaemon = true
	}

	// The default of -1 keeps the inherited priority. Values above Thread.MAX_PRIORITY make
	// setPriority throw.
	if (priority > 0) {
		thread.priority = priority
	}

	if (name != null) {
		thread.name = name
	}

	if (contextClassLoader != null) {
		thread.contextClassLoader = contextClassLoader
	}

	// Start comes last because daemon status can't be changed once the thread is running.
	if (start) {
		thread.start()
	}

	// When start is false, the caller must start this thread.
	return thread
}
