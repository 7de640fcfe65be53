package p3

import android.os.Parcel
import android.os.Parcelable
import j6.l

class b_2(
	@JvmField val a: String,
	@JvmField val b: Map<String, String>
) : Parcelable {

	/**
	 * Equality and hash use both the key and all extras, so two keys with equal extras match.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		return other is b_2 && a == other.a && b == other.b
	}

	override fun hashCode(): Int {
		var result = a.hashCode()
		result = 31 * result + b.hashCode()
		return result
	}

	override fun toString(): String = "Key(key=$a, extras=$b)"

	override fun describeContents(): Int = 0

	/**
	 * The parcel layout is: a, the entry count, then key/value string pairs in map iteration
	 * order. CREATOR must read back in this order.
	 */
	override fun writeToParcel(parcel: Parcel, i: Int) {
		parcel.writeString(a)
		val size = b.size
		parcel.writeInt(size)
		b.forEach { (key, value) ->
			parcel.writeString(key)
			parcel.writeString(value)
		}
	}

	companion object {
		@Suppress("DeprecatedCallableAddReplaceWith")
		@Deprecated("Used for serialization.")
		@JvmField
		val CREATOR: Parcelable.Creator<b_2> = l(11)
	}
}
