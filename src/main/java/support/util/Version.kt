/*
 * Packs a three-part version into one Int so that ordering, equality and hashing all use that
 * single number.
 */
package support.util

/**
 * Version made of major, minor and patch components, compared by their packed value.
 */
class Version(private val major: Int, private val minor: Int, private val patch: Int) :
    Comparable<Version> {
    private val packed = pack(major, minor, patch)

    private fun pack(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // 1.9.22 packs to 65536 + 2304 + 22 = 67862.
        return major.shl(16) + minor.shl(8) + patch
    }

    override fun compareTo(other: Version): Int {
        // Packed values lie between 0 and 16777215, so the subtraction cannot overflow and its
        // sign gives the order.
        return this.packed - other.packed
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false
        return this.packed == other.packed
    }

    override fun hashCode(): Int {
        return packed
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    companion object {
        /**
         * Built from the running Kotlin standard library's version.
         */
        @JvmField
        val DEFAULT = KotlinVersion.CURRENT.let { Version(it.major, it.minor, it.patch) }
    }
}
