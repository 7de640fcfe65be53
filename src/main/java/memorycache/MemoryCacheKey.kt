/*
 * A parcelable cache key made of a string and a string map, compared by value, so two instances
 * built from the same key and extras find the same cache entry.
 */
package memorycache

import android.os.Parcel
import android.os.Parcelable
import j6.l

class MemoryCacheKey(
	@JvmField val key: String,
	@JvmField val extras: Map<String, String>
) : Parcelable {

	/**
	 * Equality and hash use both the key and all extras, so two keys with equal extras match.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		return other is MemoryCacheKey && key == other.key && extras == other.extras
	}

	override fun hashCode(): Int {
		var result = key.hashCode()
		// Map equality and hashing ignore entry order, so extras inserted in different orders
		// still give equal keys with equal hashes.
		result = 31 * result + extras.hashCode()
		return result
	}

	override fun toString(): String = "Key(key=$key, extras=$extras)"

	override fun describeContents(): Int = 0

	/**
	 * The parcel layout is: the key, the entry count, then key/value string pairs in map iteration
	 * order. CREATOR must read back in this order.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(key)
		val size = extras.size
		parcel.writeInt(size)
		extras.forEach { (key, value) ->
			parcel.writeString(key)
			parcel.writeString(value)
		}
	}

	companion object {
		@Suppress("DeprecatedCallableAddReplaceWith")
		@Deprecated("Used for serialization.")
		@JvmField
		val CREATOR: Parcelable.Creator<MemoryCacheKey> = l(11)
	}
}
