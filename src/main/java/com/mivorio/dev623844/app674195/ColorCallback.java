/*
 * A single callback that receives the position of a selected photo.
 */
package com.mivorio.dev623844.app674195;

public interface ColorCallback {
    void onPhotoSelected(int position);
}
