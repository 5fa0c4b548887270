/*
 * Holds the parsed contents of one EXIF block: its byte order, up to five directories stored by
 * id, a thumbnail and a list of image strips, with equality that compares all of them.
 */
package app.exif;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

class ExifData {
	private final ByteOrder byteOrder;
	private final IfdDirectory[] ifds = new IfdDirectory[5];
	private byte[] thumbnailData;
	private ArrayList<byte[]> strips = new ArrayList<>();

	ExifData(ByteOrder order) {
		this.byteOrder = order;
	}

	protected void addIfd(IfdDirectory ifd) {
		// The directory's id is the array index, so it must be 0 to 4; getTag indexes the array
		// without the range check that getIfd makes.
		this.ifds[ifd.getId()] = ifd;
	}

	protected IfdDirectory getIfd(int which) {
		if (ExifTag.isValidIfd(which)) {
			return ifds[which];
		}
		return null;
	}

	protected ExifTag getTag(short tag, int ifd) {
		IfdDirectory dir = this.ifds[ifd];
		return dir == null ? null : dir.getTag(tag);
	}

	protected void setThumbnail(byte[] thumbnail) {
		this.thumbnailData = thumbnail;
	}

	/**
	 * Gaps are filled with null: with two strips stored, index 4 adds nulls at 2 and 3, then the
	 * strip.
	 */
	protected void setStrip(int index, byte[] strip) {
		if (index < strips.size()) {
			strips.set(index, strip);
		} else {
			for (int i = strips.size(); i < index; i++) {
				strips.add(null);
			}
			strips.add(strip);
		}
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (object == null) return false;
		if (object instanceof ExifData) {
			ExifData mObject = (ExifData) object;
			if (mObject.byteOrder != this.byteOrder || mObject.strips.size() != this.strips.size() || !Arrays.equals(mObject.thumbnailData, this.thumbnailData))
				return false;
			for (int i = 0; i < this.strips.size(); ++i) {
				if (!Arrays.equals(mObject.strips.get(i), this.strips.get(i)))
					return false;
			}
			for (int i = 0; i < 5; ++i) {
				IfdDirectory mObjectIfd = mObject.getIfd(i);
				IfdDirectory ifd = this.getIfd(i);
				// Two slots match when both are null or when they are equal; a null on only one
				// side fails.
				if (mObjectIfd != ifd && (mObjectIfd == null || !mObjectIfd.equals(ifd))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
