/*
 * Callback that receives the position of a photo whose detail should open.
 */
package com.mivorio.dev771023.app930706;

public interface PhotoClickListener {
    void openPhotoDetail(int position);
}
