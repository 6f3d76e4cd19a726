package lqs.kaisi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The board of the tile-linking game: a grid of tiles with an empty lane round it. It draws the
 * tiles, the selected tile and, for a moment, the path of the last link, and it holds the board's
 * rules: which two tiles link, how the tiles left move, and the shuffle.
 */
public class BoardView extends View {

	/**
	 * How the tiles left move after each removal. It is an index into GameActivity's level_state:
	 * 0 stay, 1 split up and down, 2 close to the middle row, 3 split left and right, 4 close to
	 * the middle column, 5 to 8 all left, right, up, down, 9 to 12 towards the top-left, top-right,
	 * bottom-right and bottom-left corner.
	 */
	public static int Move_mode = 0;

	static final int COLS = 6;
	static final int ROWS = 8;
	static final int KINDS = 8;

	/**
	 * map[x][y] holds 0 for an empty cell or the kind of its tile, 1 to KINDS. The tiles lie in
	 * columns 1 to COLS and rows 1 to ROWS; column 0 and COLS+1 and row 0 and ROWS+1 are the
	 * lane round them and stay empty.
	 */
	int[][] map = new int[COLS + 2][ROWS + 2];
	/** The tile tapped first, or null. */
	Point selected;
	/** The corners of the last link's path while it is shown, or null. */
	List<Point> path;

	// Each kind is one solid shape (0 circle, 1 square, 2 triangle, 3 diamond) in its own colour.
	private static final int[] COLORS = { 0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00,
			0xFF8E24AA, 0xFF00897B, 0xFFEC407A, 0xFF6D4C41 };
	private static final int[] SHAPES = { 0, 1, 2, 3, 1, 0, 2, 3 };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path shape = new Path();
	/** The side of one cell and where the lane's top-left cell starts, in pixels. */
	float cell;
	float originX;
	float originY;

	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		cell = Math.min(w / (COLS + 2f), h / (ROWS + 2f));
		originX = (w - cell * (COLS + 2)) / 2;
		originY = (h - cell * (ROWS + 2)) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		for (int x = 1; x <= COLS; x++) {
			for (int y = 1; y <= ROWS; y++) {
				if (map[x][y] != 0) {
					drawTile(canvas, map[x][y], originX + x * cell, originY + y * cell);
				}
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(cell / 12);
		paint.setColor(0xFF000000);
		if (selected != null) {
			float l = originX + selected.x * cell;
			float t = originY + selected.y * cell;
			canvas.drawRect(l + cell / 24, t + cell / 24, l + cell - cell / 24, t + cell - cell / 24, paint);
		}
		if (path != null) {
			for (int i = 1; i < path.size(); i++) {
				Point a = path.get(i - 1);
				Point b = path.get(i);
				canvas.drawLine(centre(a.x, originX), centre(a.y, originY), centre(b.x, originX),
						centre(b.y, originY), paint);
			}
		}
	}

	/** The centre of column or row i, in pixels. */
	float centre(int i, float origin) {
		return origin + i * cell + cell / 2;
	}

	private void drawTile(Canvas canvas, int kind, float l, float t) {
		float m = cell / 8;
		float c = cell / 2;
		paint.setColor(COLORS[kind - 1]);
		switch (SHAPES[kind - 1]) {
		case 0:
			canvas.drawCircle(l + c, t + c, c - m, paint);
			break;
		case 1:
			canvas.drawRect(l + m, t + m, l + cell - m, t + cell - m, paint);
			break;
		case 2:
			shape.reset();
			shape.moveTo(l + c, t + m);
			shape.lineTo(l + cell - m, t + cell - m);
			shape.lineTo(l + m, t + cell - m);
			shape.close();
			canvas.drawPath(shape, paint);
			break;
		default:
			shape.reset();
			shape.moveTo(l + c, t + m);
			shape.lineTo(l + cell - m, t + c);
			shape.lineTo(l + c, t + cell - m);
			shape.lineTo(l + m, t + c);
			shape.close();
			canvas.drawPath(shape, paint);
			break;
		}
	}

	/**
	 * Lays out a new board: every kind in pairs, shuffled so that some pair links.
	 */
	void fill() {
		for (int[] column : map) {
			Arrays.fill(column, 0);
		}
		for (int i = 0; i < COLS * ROWS; i++) {
			map[i % COLS + 1][i / COLS + 1] = i / 2 % KINDS + 1;
		}
		shuffle();
	}

	/** The cells that hold a tile. */
	List<Point> tiles() {
		List<Point> tiles = new ArrayList<Point>();
		for (int x = 1; x <= COLS; x++) {
			for (int y = 1; y <= ROWS; y++) {
				if (map[x][y] != 0) {
					tiles.add(new Point(x, y));
				}
			}
		}
		return tiles;
	}

	/**
	 * Deals the tiles left anew over the cells they hold, again until some pair links.
	 */
	void shuffle() {
		List<Point> tiles = tiles();
		if (tiles.isEmpty()) {
			return;
		}
		List<Integer> kinds = new ArrayList<Integer>();
		for (Point p : tiles) {
			kinds.add(map[p.x][p.y]);
		}
		do {
			Collections.shuffle(kinds);
			for (int i = 0; i < tiles.size(); i++) {
				map[tiles.get(i).x][tiles.get(i).y] = kinds.get(i);
			}
		} while (findLink() == null);
	}

	/** The path of some pair that links, or null if none does. */
	List<Point> findLink() {
		List<Point> tiles = tiles();
		for (int i = 0; i < tiles.size(); i++) {
			for (int j = i + 1; j < tiles.size(); j++) {
				Point a = tiles.get(i);
				Point b = tiles.get(j);
				if (map[a.x][a.y] == map[b.x][b.y]) {
					List<Point> p = link(a, b);
					if (p != null) {
						return p;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The corners of a path from a to b, both ends included, of at most three straight segments
	 * through empty cells or the lane; null if there is none. It does not look at the kinds.
	 */
	List<Point> link(Point a, Point b) {
		if (clear(a, b)) {
			return Arrays.asList(a, b);
		}
		Point c = corner(a, b);
		if (c != null) {
			return Arrays.asList(a, c, b);
		}
		int[][] steps = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		for (int[] d : steps) {
			for (int x = a.x + d[0], y = a.y + d[1]; x >= 0 && x <= COLS + 1 && y >= 0 && y <= ROWS + 1
					&& map[x][y] == 0; x += d[0], y += d[1]) {
				Point p = new Point(x, y);
				c = corner(p, b);
				if (c != null) {
					return Arrays.asList(a, p, c, b);
				}
			}
		}
		return null;
	}

	/** An empty cell that joins a and b with two straight segments, or null. */
	private Point corner(Point a, Point b) {
		Point c = new Point(a.x, b.y);
		if (map[c.x][c.y] == 0 && clear(a, c) && clear(c, b)) {
			return c;
		}
		c = new Point(b.x, a.y);
		if (map[c.x][c.y] == 0 && clear(a, c) && clear(c, b)) {
			return c;
		}
		return null;
	}

	/** True if a and b share a row or a column with only empty cells between them. */
	private boolean clear(Point a, Point b) {
		if (a.x != b.x && a.y != b.y) {
			return false;
		}
		int dx = Integer.signum(b.x - a.x);
		int dy = Integer.signum(b.y - a.y);
		for (int x = a.x + dx, y = a.y + dy; x != b.x || y != b.y; x += dx, y += dy) {
			if (map[x][y] != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Moves the tiles left as Move_mode says. Each half, row or column closes up towards its end
	 * without gaps; the corner modes close up the columns first, then the rows.
	 */
	void move() {
		int h = ROWS / 2;
		int w = COLS / 2;
		switch (Move_mode) {
		case 1:
			for (int x = 1; x <= COLS; x++) {
				slide(x, 1, 0, 1, h);
				slide(x, ROWS, 0, -1, ROWS - h);
			}
			break;
		case 2:
			for (int x = 1; x <= COLS; x++) {
				slide(x, h, 0, -1, h);
				slide(x, h + 1, 0, 1, ROWS - h);
			}
			break;
		case 3:
			for (int y = 1; y <= ROWS; y++) {
				slide(1, y, 1, 0, w);
				slide(COLS, y, -1, 0, COLS - w);
			}
			break;
		case 4:
			for (int y = 1; y <= ROWS; y++) {
				slide(w, y, -1, 0, w);
				slide(w + 1, y, 1, 0, COLS - w);
			}
			break;
		case 5:
			toLeft();
			break;
		case 6:
			toRight();
			break;
		case 7:
			toTop();
			break;
		case 8:
			toBottom();
			break;
		case 9:
			toTop();
			toLeft();
			break;
		case 10:
			toTop();
			toRight();
			break;
		case 11:
			toBottom();
			toRight();
			break;
		case 12:
			toBottom();
			toLeft();
			break;
		}
	}

	private void toLeft() {
		for (int y = 1; y <= ROWS; y++) {
			slide(1, y, 1, 0, COLS);
		}
	}

	private void toRight() {
		for (int y = 1; y <= ROWS; y++) {
			slide(COLS, y, -1, 0, COLS);
		}
	}

	private void toTop() {
		for (int x = 1; x <= COLS; x++) {
			slide(x, 1, 0, 1, ROWS);
		}
	}

	private void toBottom() {
		for (int x = 1; x <= COLS; x++) {
			slide(x, ROWS, 0, -1, ROWS);
		}
	}

	/**
	 * Closes up the tiles of the n cells from x, y on, in steps of dx, dy, towards x, y, keeping
	 * their order.
	 */
	private void slide(int x, int y, int dx, int dy, int n) {
		int[] line = new int[n];
		int k = 0;
		for (int i = 0; i < n; i++) {
			if (map[x + i * dx][y + i * dy] != 0) {
				line[k++] = map[x + i * dx][y + i * dy];
			}
		}
		for (int i = 0; i < n; i++) {
			map[x + i * dx][y + i * dy] = line[i];
		}
	}
}
