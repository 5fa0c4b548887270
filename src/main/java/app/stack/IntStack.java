/*
 * Stores ints in a growable array, last in first out; push doubles the capacity when full,
 * starting from eight slots.
 */
package app.stack;

public class IntStack {
	private int[] elements;
	private int size;

	public IntStack() {
		super();
		elements = new int[8];
		size = 0;
	}

	public void push(int x) {
		if (elements.length == size) {
			// The capacity starts at 8, so doubling never yields zero: 8 grows to 16, then 32.
			int[] t = new int[2 * size];
			System.arraycopy(elements, 0, t, 0, size);
			elements = t;
		}
		elements[size++] = x;
	}

	public int pop() {
		return elements[--size];
	}
}
