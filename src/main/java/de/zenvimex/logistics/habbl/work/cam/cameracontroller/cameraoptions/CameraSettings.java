/*
 * Base for camera settings that can travel through a Parcel. It keeps flash, zoom, exposure, frame
 * rate and preview scale values, and subclasses supply the camera-specific operations behind the
 * abstract methods. The Parcel constructor reads the fields in the exact order writeToParcel
 * writes them.
 */
package de.zenvimex.logistics.habbl.work.cam.cameracontroller.cameraoptions;

import android.os.Parcel;
import android.os.Parcelable;

import de.zenvimex.logistics.habbl.work.cam.cameracontroller.Size;

import java.util.List;

public abstract class CameraSettings implements Parcelable
{
	protected int flashMode;
	protected int zoomIndex;
	protected int exposureIndex;

	private double previewScaleX = 1d;
	private double previewScaleY = 1d;
	/**
	 * Keeps 1, 2 and 3 and turns any other value into 0, so a flash mode read back from a Parcel
	 * is always in 0..3.
	 */
	private int normalizeMode(int mode)
	{
		switch(mode)
		{
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
		}
		return 0;
	}

	protected int orientation;

	protected int frameRate;
	protected Size previewSize;
	protected Size pictureSize;

	public int getOrientation()
	{
		return this.orientation;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public double getPreviewScaleX()
	{
		return previewScaleX;
	}

	public double getPreviewScaleY()
	{
		return previewScaleY;
	}

	public int getExposureCompensation()
	{
		return exposureIndex;
	}

	public int getZoomIndex()
	{
		return zoomIndex;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(flashMode);
		out.writeInt(zoomIndex);
		out.writeInt(exposureIndex);
		out.writeInt(frameRate);

		out.writeDouble(previewScaleX);
		out.writeDouble(previewScaleY);
	}

	protected CameraSettings()
	{

	}
	/**
	 * Reads four ints and then two doubles in writeToParcel's order. Changing one side without the
	 * other shifts every later value.
	 */
	protected CameraSettings(Parcel in)
	{
		flashMode = normalizeMode(in.readInt());
		zoomIndex = in.readInt();
		exposureIndex = in.readInt();
		frameRate = in.readInt();

		previewScaleX = in.readDouble();
		previewScaleY = in.readDouble();
	}

	public abstract void apply();
	public abstract void setZoom(int zoom);
	public abstract void setPreviewFormat(int format);
	public abstract void setPreviewFpsRange(int min, int max);
	public abstract void setFocusAreas(List areas);
	public abstract void restart();

	public abstract Size getPictureSize();
	public abstract int getCurrentZoom();
	public abstract int getPreviewFormat();
}
