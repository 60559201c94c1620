package com.calberel.quickprint.sdk;

import java.io.File;
import java.util.ArrayList;

/**
 * This is the cart view of files registered before upload. Entries are absolute path strings,
 * while removal takes File objects.
 */
public interface LocalCart {

	/**
	 * Returns the absolute path of registered image files.
	 * 
	 * @return ArrayList<String> representing the absolute path of registered image files.
	 * 
	 * */
	public ArrayList<String> getImages();

	/**
	 * Removes the image files from local cart.
	 * <p/>
	 * Use this API method to delete the images that were registered to the cart, but will not be uploaded. When files
	 * are deleted, the file list returned by {@link #getImages()} will be updated.
	 * 
	 * @param imageFiles : Image files to be deleted
	 */
	public void removeImages(ArrayList<File> imageFiles);

	/**
	 * Get the maxCartSize. This can be used by WagCheckoutContext client to adjust the upload batch size.
	 */
	public int getMaxCartSize();

}
