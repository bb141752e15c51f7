// Stand-in: appends a number and a suffix.
package text

object MessageFormatter {
    @JvmStatic fun format(builder: StringBuilder, value: Int, suffix: String) = builder.append(value).append(suffix).toString()
}
