package unnamed;

/**
 * Computes the placement of codeword bits on the module grid of a symbol
 * depending on the symbol size.
 */
class ModulePlacer {

    /**
     * The number of rows of modules in the symbol.
     */
    public int rows;
    /**
     * The number of columns of modules in the symbol.
     */
    public int columns;
    /**
     * The placement grid; each cell holds 10 * codeword number + bit number.
     */
    public int modules[];

    final ModuleOwner owner;

    ModulePlacer(ModuleOwner owner) {
        super();
        this.owner = owner;
    }

    /**
     * Places the 8 bits of codeword num in a block ending at (row, col): bits 1-2 two rows up,
     * bits 3-5 one row up, bits 6-8 on the row itself. Coordinates outside the grid wrap through
     * setCell.
     */
    private void placeFinderPattern(int row, int col, int num) {
        setCell(row - 2, col - 2, num, 1);
        setCell(row - 2, col - 1, num, 2);
        setCell(row - 1, col - 2, num, 3);
        setCell(row - 1, col - 1, num, 4);
        setCell(row - 1, col, num, 5);
        setCell(row, col - 2, num, 6);
        setCell(row, col - 1, num, 7);
        setCell(row, col, num, 8);
    }

    /**
     * Corner block for r == rows, c == 0.
     */
    private void placeEdgeA(int num) {
        setCell(rows - 1, 0, num, 1);
        setCell(rows - 1, 1, num, 2);
        setCell(rows - 1, 2, num, 3);
        setCell(0, columns - 2, num, 4);
        setCell(0, columns - 1, num, 5);
        setCell(1, columns - 1, num, 6);
        setCell(2, columns - 1, num, 7);
        setCell(3, columns - 1, num, 8);
    }

    /**
     * Corner block for r == rows - 2, c == 0 when columns is not a multiple of 4. It never
     * coincides with placeEdgeC, which needs columns % 8 == 4.
     */
    private void placeEdgeB(int num) {
        setCell(rows - 3, 0, num, 1);
        setCell(rows - 2, 0, num, 2);
        setCell(rows - 1, 0, num, 3);
        setCell(0, columns - 4, num, 4);
        setCell(0, columns - 3, num, 5);
        setCell(0, columns - 2, num, 6);
        setCell(0, columns - 1, num, 7);
        setCell(1, columns - 1, num, 8);
    }

    /**
     * Corner block for r == rows - 2, c == 0 when columns % 8 == 4.
     */
    private void placeEdgeC(int num) {
        setCell(rows - 3, 0, num, 1);
        setCell(rows - 2, 0, num, 2);
        setCell(rows - 1, 0, num, 3);
        setCell(0, columns - 2, num, 4);
        setCell(0, columns - 1, num, 5);
        setCell(1, columns - 1, num, 6);
        setCell(2, columns - 1, num, 7);
        setCell(3, columns - 1, num, 8);
    }

    /**
     * Corner block for r == rows + 4, c == 2 when columns % 8 == 0.
     */
    private void placeEdgeD(int num) {
        setCell(rows - 1, 0, num, 1);
        setCell(rows - 1, columns - 1, num, 2);
        setCell(0, columns - 3, num, 3);
        setCell(0, columns - 2, num, 4);
        setCell(0, columns - 1, num, 5);
        setCell(1, columns - 3, num, 6);
        setCell(1, columns - 2, num, 7);
        setCell(1, columns - 1, num, 8);
    }

    /**
     * Fills the module grid with the codeword placement by sweeping the grid
     * diagonally, handling the special corner cases.
     */
    public void fillZigzag() {
        // Codeword numbers start at 1, so every placed value is at least 11 and never the 0 that
        // marks an empty cell.
        int n = 1;
        int r = 4;
        int c = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                this.modules[i * columns + j] = 0;
            }
        }
        do {
            // check corners
            if ((r == rows) && (c == 0)) {
                placeEdgeA(n++);
            }
            if ((r == rows - 2) && (c == 0) && (columns % 4 != 0)) {
                placeEdgeB(n++);
            }
            if ((r == rows - 2) && (c == 0) && (columns % 8 == 4)) {
                placeEdgeC(n++);
            }
            if ((r == rows + 4) && (c == 2) && (columns % 8 == 0)) {
                placeEdgeD(n++);
            }
            // Sweep upward diagonally, inserting successive characters...
            do {
                // A diagonal may start outside the grid, so bounds are checked here. Cells already
                // filled, for example by a corner block, are skipped.
                if ((r < rows) && (c >= 0) && (this.modules[r * columns + c] == 0)) {
                    placeFinderPattern(r, c, n++);
                }
                r -= 2;
                c += 2;
            } while ((r >= 0) && (c < columns));
            // Steps from just past the end of the upward diagonal to the start of the downward
            // one.
            r += 1;
            c += 3;
            // Sweep downward diagonally, inserting successive characters...
            do {
                if ((r >= 0) && (c < columns) && (this.modules[r * columns + c] == 0)) {
                    placeFinderPattern(r, c, n++);
                }
                r += 2;
                c -= 2;
            } while ((r < rows) && (c >= 0));
            r += 3;
            c += 1;
        } while (r < rows || c < columns);
        // Final corner condition
        if (this.modules[rows * columns - 1] == 0) {
            // If the bottom-right cell was never reached, it and the cell one row up and one
            // column left are set to 1, a value no placement produces.
            this.modules[rows * columns - 1] = this.modules[rows * columns - columns - 2] = 1;
        }
    }

    /**
     * Sets the module at (row, col) to 10 * num + weight, wrapping negative
     * coordinates around the grid.
     *
     * @param row    the row
     * @param col    the column
     * @param num    the codeword number
     * @param weight the bit number within the codeword
     */
    private void setCell(int row, int col, int num, int weight) {
        // Rows are wrapped before columns, because the column shift here can make col negative for
        // the next branch. With rows = 10: (10 + 4) % 8 = 6, so row -1 becomes 9 and col moves by
        // -2.
        if (row < 0) {
            row += rows;
            col += 4 - (rows + 4) % 8;
        }
        if (col < 0) {
            col += columns;
            row += 4 - (columns + 4) % 8;
        }
        this.modules[row * columns + col] = 10 * num + weight;
    }
}
