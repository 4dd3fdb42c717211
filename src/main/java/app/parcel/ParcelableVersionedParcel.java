/*
 * Writes versioned fields into an Android Parcel and reads them back, serving as a VersionedParcel
 * backend. For writing, setOutputField() calls closeField() for the previous field, records where
 * the new field's size slot sits in markPositions, and writes a zero size plus the field id; the
 * value then follows through the plain write methods. For reading, readField() walks those
 * size-prefixed headers between startPosition and endPosition and leaves the Parcel at the
 * matching field's value for the read methods. createSubParcel() opens a nested instance over the
 * same Parcel that shares the reflection caches.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelableVersionedParcel extends VersionedParcel {
	/**
	 * Id from the header that readField() read last; -1 until the first header is read.
	 */
	public int currentFieldId;
	/**
	 * Offset at which readField() stops walking headers.
	 */
	public final int endPosition;
	/**
	 * Id of the field whose size slot still holds zero, or -1 when no field is open.
	 */
	public int openFieldId;
	public final Parcel parcel;
	public final String prefix;
	/**
	 * Offset of the next field header to read; each header read moves it forward by that field's
	 * stored size.
	 */
	public int readPosition;
	public final int startPosition;
	/**
	 * Maps each field id to the offset of its size slot; writing the same id again overwrites the
	 * entry.
	 */
	public final SparseIntArray markPositions;

	public ParcelableVersionedParcel(Parcel parcel) {
		// Covers the Parcel from its current position to its data size, with new empty caches.
		this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
	}

	// Writes the final size of the open field into the slot reserved for it.
	@Override
	public void closeField() {
		// An openFieldId of -1 means no field is open, so the first setOutputField() call writes nothing back.
		if (openFieldId >= 0) {
			// The stored size spans the size slot, the id and the value. A field opened at offset
			// 100 that writes one int ends at 112, so 12 goes into the slot, and readField()
			// adding 12 to 100 lands on the next header.
			int fieldStart = markPositions.get(openFieldId);
			int dataPosition = parcel.dataPosition();
			parcel.setDataPosition(fieldStart);
			parcel.writeInt(dataPosition - fieldStart);
			// Restoring the position lets the next write continue after the field's value instead
			// of overwriting it.
			parcel.setDataPosition(dataPosition);
		}
	}

	@Override
	public VersionedParcel createSubParcel() {
		Parcel parcel = this.parcel;
		// The sub-parcel starts at the current data position. Once readField() has moved
		// readPosition past startPosition, the sub-parcel ends at readPosition, the end of the
		// field being read; otherwise it ends at this parcel's end. The same cache maps are passed
		// by reference, and the prefix gains two spaces.
		return new ParcelableVersionedParcel(parcel, parcel.dataPosition(), this.readPosition == this.startPosition ? this.endPosition : this.readPosition, new StringBuilder().append(this.prefix).append("  ").toString(), this.mReadCache, this.mWriteCache, this.mParcelizerCache);
	}

	@Override
	public boolean readBoolean() {
		// Any non-zero int reads as true, while writeBoolean() writes only 1 or 0.
		return this.parcel.readInt() != 0;
	}

	@Override
	public byte[] readByteArray() {
		int readInt = this.parcel.readInt();
		// A negative length stands for a null array, matching the -1 that writeByteArray() writes.
		if (readInt < 0) {
			return null;
		}
		byte[] bArr = new byte[readInt];
		// The explicit length sizes the buffer, then Parcel.readByteArray(byte[]) reads Parcel's
		// own length and the bytes that writeByteArray() wrote.
		this.parcel.readByteArray(bArr);
		return bArr;
	}

	@Override
	public CharSequence readCharSequence() {
		return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
	}

	// Skips forward field by field until the requested id is reached or passed.
	@Override
	public boolean readField(int fieldId) {
		while (true) {
			if (this.readPosition < this.endPosition) {
				if (this.currentFieldId == fieldId) {
					return true;
				}
				if (String.valueOf(this.currentFieldId).compareTo(String.valueOf(fieldId)) <= 0) {
					// Jumps to the next header and reads its size and id; afterwards the Parcel
					// sits just past the id, where that field's value starts.
					this.parcel.setDataPosition(this.readPosition);
					int fieldSize = this.parcel.readInt();
					this.currentFieldId = this.parcel.readInt();
					this.readPosition += fieldSize;
				} else {
					return false;
				}
			} else {
				// At or past endPosition no header is read, so only the header already read can
				// match.
				return this.currentFieldId == fieldId;
			}
		}
	}

	@Override
	public int readInt() {
		return this.parcel.readInt();
	}

	@Override
	public <T extends Parcelable> T readParcelable() {
		// Resolves the Parcelable's class through this class's loader.
		return this.parcel.readParcelable(ParcelableVersionedParcel.class.getClassLoader());
	}

	@Override
	public String readString() {
		return this.parcel.readString();
	}

	// Reserves a size slot (filled in by closeField()) followed by the field id.
	@Override
	public void setOutputField(int fieldId) {
		// Closing first fills in the previous field's size, so that field ends exactly where this
		// header begins.
		closeField();
		this.openFieldId = fieldId;
		this.markPositions.put(fieldId, this.parcel.dataPosition());
		// Placeholder that closeField() later overwrites with the real size.
		this.parcel.writeInt(0);
		this.parcel.writeInt(fieldId);
	}

	@Override
	public void writeBoolean(boolean val) {
		this.parcel.writeInt(val ? 1 : 0);
	}

	@Override
	public void writeByteArray(byte[] b) {
		if (b != null) {
			this.parcel.writeInt(b.length);
			this.parcel.writeByteArray(b);
			return;
		}
		// -1 marks a null array, which readByteArray() turns back into null.
		this.parcel.writeInt(-1);
	}

	@Override
	public void writeCharSequence(CharSequence charSequence) {
		TextUtils.writeToParcel(charSequence, this.parcel, 0);
	}

	@Override
	public void writeInt(int val) {
		this.parcel.writeInt(val);
	}

	@Override
	public void writeParcelable(Parcelable parcelable) {
		this.parcel.writeParcelable(parcelable, 0);
	}

	@Override
	public void writeString(String val) {
		this.parcel.writeString(val);
	}

	@Override
	public void writeByteArray(byte[] b, int offset, int len) {
		if (b != null) {
			// Only len is recorded, so a reader sees a plain array of len bytes taken from offset.
			this.parcel.writeInt(len);
			this.parcel.writeByteArray(b, offset, len);
			return;
		}
		this.parcel.writeInt(-1);
	}

	@Override
	public void writeLong(long val) {
		this.parcel.writeLong(val);
	}

	@Override
	public void writeFloat(float val) {
		this.parcel.writeFloat(val);
	}

	@Override
	public void writeDouble(double val) {
		this.parcel.writeDouble(val);
	}

	@Override
	public void writeStrongBinder(IBinder val) {
		this.parcel.writeStrongBinder(val);
	}

	@Override
	public void writeStrongInterface(IInterface val) {
		this.parcel.writeStrongInterface(val);
	}

	@Override
	public void writeBundle(Bundle val) {
		this.parcel.writeBundle(val);
	}

	@Override
	public long readLong() {
		return this.parcel.readLong();
	}

	@Override
	public float readFloat() {
		return this.parcel.readFloat();
	}

	@Override
	public double readDouble() {
		return this.parcel.readDouble();
	}

	@Override
	public IBinder readStrongBinder() {
		return this.parcel.readStrongBinder();
	}

	@Override
	public Bundle readBundle() {
		// Unlike readParcelable(), this uses the loader of the runtime class, which is the
		// subclass's loader when called on a subclass.
		return this.parcel.readBundle(getClass().getClassLoader());
	}

	public ParcelableVersionedParcel(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
		super(readCache, writeCache, parcelizerCache);
		this.markPositions = new SparseIntArray();
		// Both ids start at -1 to mean nothing written or read yet; closeField() and readField()
		// rely on this.
		this.openFieldId = -1;
		this.readPosition = 0;
		this.currentFieldId = -1;
		this.parcel = parcel;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.readPosition = startPosition;
		this.prefix = prefix;
	}
}
