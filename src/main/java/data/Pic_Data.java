/*
 * Maps a level index to one of twelve drawable ids. The id is copied into the same slot of
 * imageIds, and the other slots stay 0.
 */
package data;

import lqs.kaisi.kdlianliankan.R;

/**
 * 成语图片数据：每个成语一张图片，pic_data(level) 取出该关卡的图片。
 */
public class Pic_Data {

	private static final int[] pics = { R.drawable.pic_1, R.drawable.pic_2,
			R.drawable.pic_3, R.drawable.pic_4, R.drawable.pic_5,
			R.drawable.pic_6, R.drawable.pic_7, R.drawable.pic_8,
			R.drawable.pic_9, R.drawable.pic_10, R.drawable.pic_11,
			R.drawable.pic_12 };

	public int[] imageIds = new int[pics.length];

	public void pic_data(int level) {
		// level is zero-based and runs from 0 to 11.
		imageIds[level] = pics[level];
	}
}
