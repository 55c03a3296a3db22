package numeric

object DoubleMaxUtil {
    @JvmStatic
    fun max(a: Double, b: Double): Double = kotlin.math.max(a, b)
}
