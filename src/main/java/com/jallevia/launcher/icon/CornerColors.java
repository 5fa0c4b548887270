/*
 * Value holder for four int corner values (top-left, bottom-left, top-right, bottom-right). It
 * supports field-by-field equality, a matching hash and a readable string. IconNormalizationResult
 * stores one of these.
 */
package com.jallevia.launcher.icon;

public class CornerColors {
    final int mTopLeft;
    final int mBottomLeft;
    final int mTopRight;
    /**
     * Unlike the other three fields, this one is not final, so it can be reassigned after
     * construction. Doing so changes the results of equals and hashCode, so an instance already
     * used as a hash key would no longer be found.
     */
    int mBottomRight;

    public CornerColors(int topLeft, int bottomLeft, int topRight, int bottomRight) {
        this.mTopLeft = topLeft;
        this.mBottomLeft = bottomLeft;
        this.mTopRight = topRight;
        this.mBottomRight = bottomRight;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CornerColors) {
                CornerColors cornerColors = (CornerColors) other;

                // Corners are compared in declaration order and the method returns false at the
                // first mismatch. Two instances are equal only when all four ints match.
                boolean same = this.mTopLeft == cornerColors.mTopLeft;
                if (!same) {
                    return false;
                } else {
                    same = this.mBottomLeft == cornerColors.mBottomLeft;
                    if (!same) {
                        return false;
                    } else {
                        same = this.mTopRight == cornerColors.mTopRight;
                        return same ? this.mBottomRight == cornerColors.mBottomRight : false;
                    }
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Standard 31-multiplier fold over the same four fields that equals compares. For example,
        // (1, 2, 3, 4) gives ((1*31+2)*31+3)*31+4 = 31810. Large values simply wrap in int
        // arithmetic.
        int result = this.mTopLeft;
        result = 31 * result + this.mBottomLeft;
        result = 31 * result + this.mTopRight;
        result = 31 * result + this.mBottomRight;
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CornerColors").append('(');
        stringBuilder.append("topLeft=").append(this.mTopLeft).append(", ");
        stringBuilder.append("bottomLeft=").append(this.mBottomLeft).append(", ");
        stringBuilder.append("topRight=").append(this.mTopRight).append(", ");
        // For example, (1, 2, 3, 4) prints as "CornerColors(topLeft=1, bottomLeft=2, topRight=3,
        // mBottomRight=4)".
        stringBuilder.append("mBottomRight=").append(this.mBottomRight).append(')');
        return stringBuilder.toString();
    }
}
