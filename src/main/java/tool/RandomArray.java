/*
 * Reads the stream as UTF-8 and gathers each distinct non-blank character that is not in answer,
 * then shuffles them. The answer's characters are topped up with these to GRID_COUNT, and the
 * whole list is shuffled.
 */
package tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 生成游戏格子里的文字：答案的四个字加上从字库中随机抽取的其他字，打乱顺序。
 */
public class RandomArray {

	// 格子数：6 列 x 4 行
	private static final int GRID_COUNT = 24;

	public List<String> listdate(InputStream inputStream, String answer) {
		// 字库中去掉重复的字和答案里的字
		List<String> pool = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				for (int i = 0; i < line.length(); i++) {
					String s = String.valueOf(line.charAt(i));
					// Excluding answer's characters keeps any of them from reaching the grid a
					// second time through the pool.
					if (!s.trim().equals("") && answer.indexOf(s) < 0
							&& !pool.contains(s)) {
						pool.add(s);
					}
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < answer.length(); i++) {
			list.add(String.valueOf(answer.charAt(i)));
		}
		Collections.shuffle(pool);
		// A 4-character answer takes 20 characters from the pool; a smaller pool leaves the list
		// short of 24.
		for (int i = 0; i < pool.size() && list.size() < GRID_COUNT; i++) {
			list.add(pool.get(i));
		}
		Collections.shuffle(list);
		return list;
	}
}
