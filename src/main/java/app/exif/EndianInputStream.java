/*
 * Reads integers in either byte order from a wrapped stream while counting every byte it consumes.
 * Each read and skip override adds its result to position. readInt and readShort copy bytes into a
 * shared scratch array and decode them through a ByteBuffer over that array, whose order
 * setByteOrder changes. skipFully uses the count to turn an absolute offset into a relative skip.
 */
package app.exif;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class EndianInputStream extends FilterInputStream {
	/**
	 * Scratch space for readInt and readShort; the ByteBuffer wraps this same array, so the bytes
	 * copied in are the ones it decodes.
	 */
	private final byte[] buffer = new byte[8];
	private final ByteBuffer byteBuffer;
	private int position = 0;

	protected EndianInputStream(InputStream in) {
		super(in);
		this.byteBuffer = ByteBuffer.wrap(buffer);
	}

	public int getPosition() {
		return this.position;
	}

	/**
	 * One underlying read must return exactly length bytes; any shorter result, including end of
	 * stream, becomes an EOFException.
	 */
	public void readFully(byte[] buffer, int offset, int length) throws IOException {
		if (read(buffer, offset, length) != length) {
			throw new EOFException();
		}
	}

	public long readUnsignedInt() throws IOException {
		// Masking keeps the low 32 bits: a stored 0xFFFFFFFF reads as -1 and comes back as
		// 4294967295.
		return readInt() & 0xFFFFFFFFL;
	} //Returns as long, since java doesn't have unsigned types.

	public void setByteOrder(ByteOrder order) {
		this.byteBuffer.order(order);
	}

	// Skips forward until the stream position reaches the given offset
	public void skipFully(long bytes) throws IOException {
		// The argument is an absolute offset, not a count. If the stream ends before the offset, this
		// throws EOFException.
		long bytesToSkip = bytes - this.position;
		long bytesSkipped = skip(bytesToSkip);

		// Retries until the full count is reached; when skip makes no progress, a one-byte read
		// tells a stall from end of stream. Example: at position 10, offset 50 leaves 40 bytes to
		// skip.
		while (bytesToSkip > 0 && bytesSkipped < bytesToSkip) {
			long v = skip(bytesToSkip - bytesSkipped);
			if (v <= 0) {
				if (read() < 0) {
					break;
				}
				v = 1;
			}
			bytesSkipped += v;
		}

		if (bytesSkipped != bytesToSkip) {
			throw new EOFException();
		}
	}

	@Override
	public int read() throws IOException {
		int v = this.in.read();
		this.position = this.position + (v >= 0 ? 1 : 0);
		return v;
	} //Read a single byte

	@Override
	public int read(byte[] buffer) throws IOException {
		int v = this.in.read(buffer);
		this.position = this.position + (v >= 0 ? v : 0);
		return v;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		int v = this.in.read(buffer, offset, length);
		this.position = this.position + (v >= 0 ? v : 0);
		return v;
	}

	public int readInt() throws IOException {
		readFully(buffer, 0, 4);
		((Buffer) byteBuffer).rewind();
		// The rewind moves the view back to index 0, so the decode starts at the bytes just copied
		// and not after the previous value.
		return byteBuffer.getInt();
	}

	public short readShort() throws IOException {
		readFully(buffer, 0, 2);
		((Buffer) byteBuffer).rewind();
		return byteBuffer.getShort();
	}

	@Override
	public long skip(long bytes) throws IOException {
		long v = this.in.skip(bytes);
		this.position = (int) (this.position + v);
		return v;
	}

	public ByteOrder getByteOrder() {
		return this.byteBuffer.order();
	}
}
