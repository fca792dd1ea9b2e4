// Stand-in for crystalrangeseekbar's OnSeekbarChangeListener (the library is not served by any
// registry): told the seek bar's value when it changes.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {

    void valueChanged(Number value);
}
