package unnamed

/** kotlin.Result's members for Java, which cannot call them: each takes the boxed Result. */
object ResultValues {
    @JvmStatic
    fun exceptionOrNull(result: Any): Throwable? = (result as Result<*>).exceptionOrNull()

    @JvmStatic
    fun getOrNull(result: Any): Any? = (result as Result<*>).getOrNull()
}
