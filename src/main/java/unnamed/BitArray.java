/*
 * Growable list of bits packed into int words, filled by appending single bits, runs of bits or
 * another BitArray, and read back by index, as bytes or as text. Bit i lives in word i/32 at
 * position i&31, so size counts the bits in use while bits may hold spare zero bits beyond it.
 * Every append goes through ensureCapacity before writing, and clone copies the word array so the
 * copy changes independently.
 */
package unnamed;

import java.util.Arrays;

public final class BitArray implements Cloneable {
    public int size;
    public int[] bits;

    @Override
    public final Object clone() {
        return new BitArray(this.bits.clone(), this.size);
    }

    public BitArray() {
        super();
        this.size = 0;
        this.bits = new int[1];
    }

    private BitArray(int[] bits, int size) {
        super();
        this.bits = bits;
        this.size = size;
    }

    public final int getSizeInBytes() {
        // Rounds up to whole bytes: 9 bits need (9+7)/8 = 2 bytes.
        return (this.size + 7) / 8;
    }

    private void ensureCapacity(int capacity) {
        // Grows only when the needed bit count exceeds the word capacity, and the new array holds
        // just enough words: 33 bits give (33+31)/32 = 2.
        if(capacity > this.bits.length * 32) {
            int[] newBits = new int[(capacity + 31) / 32];
            System.arraycopy(this.bits, 0, newBits, 0, this.bits.length);
            this.bits = newBits;
        }
    }

    public final boolean get(int index) {
        // The index is not checked against size, so positions past size but inside the array read
        // spare bits.
        return (this.bits[index / 32] & 1 << (index & 31)) != 0 ? true : false;
    }

    public final void appendBit(boolean bit) {
        this.ensureCapacity(this.size + 1);
        // Only set bits need writing; new words start zeroed, so a false bit just advances size.
        if(bit) {
            this.bits[this.size / 32] |= 1 << (this.size & 31);
        }

        ++this.size;
    }

    public final void appendBits(int value, int numBits) {
        if(numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }

        this.ensureCapacity(this.size + numBits);
        int bitsLeft;
        // Walks from the highest of the low numBits bits down, so value 5 with numBits 3 appends
        // 1, 0, 1.
        for(bitsLeft = numBits; bitsLeft > 0; --bitsLeft) {
            this.appendBit((value >> bitsLeft - 1 & 1) == 1);
        }
    }

    public final void appendBitArray(BitArray other) {
        int otherSize = other.size;
        this.ensureCapacity(this.size + otherSize);
        int i;
        for(i = 0; i < otherSize; ++i) {
            this.appendBit(other.get(i));
        }
    }

    public final void toBytes(int bitOffset, byte[] array, int numBytes) {
        // Packs each group of 8 bits most significant first, so bits 1,0,0,0,0,0,0,1 read from
        // bitOffset become 0x81; array must hold numBytes bytes.
        for(int i = 0; i < numBytes; ++i) {
            int theByte = 0;
            int j = 0;
            while(j < 8) {
                if(this.get(bitOffset)) {
                    theByte |= 1 << 7 - j;
                }

                ++j;
                ++bitOffset;
            }

            // Output always starts at array[0], whatever bitOffset is.
            array[0 + i] = ((byte)theByte);
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean equal = false;
        if((o instanceof BitArray)) {
            BitArray other = (BitArray)o;
            // Needs the same size and identical word arrays, spare words included.
            if(this.size == other.size && Arrays.equals(this.bits, other.bits)) {
                equal = true;
            }
        }

        return equal;
    }

    @Override
    public final int hashCode() {
        return this.size * 31 + Arrays.hashCode(this.bits);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(this.size);
        int i;
        for(i = 0; i < this.size; ++i) {
            // A space precedes every group of 8 bits, so non-empty text also begins with one.
            if((i & 7) == 0) {
                builder.append(' ');
            }

            builder.append(this.get(i) ? 'X' : '.');
        }

        return builder.toString();
    }
}
