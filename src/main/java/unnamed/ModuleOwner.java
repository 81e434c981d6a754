package unnamed;

/**
 * The module grid of the data region of a Data Matrix (ECC 200) symbol: the
 * {@link ModulePlacer} computes where each bit of each codeword stands, and
 * {@link #layout(int[])} turns the codewords into dark and light modules.
 */
class ModuleOwner {

    private final ModulePlacer placer;

    /**
     * Computes the codeword placement of a data region of the given size.
     *
     * @param rows the number of rows of modules of the data region
     * @param columns the number of columns of modules of the data region
     */
    ModuleOwner(int rows, int columns) {
        placer = new ModulePlacer(this);
        placer.rows = rows;
        placer.columns = columns;
        placer.modules = new int[rows * columns];
        placer.fillZigzag();
    }

    public int getRows() {
        return placer.rows;
    }

    public int getColumns() {
        return placer.columns;
    }

    /**
     * @return the number of codewords (data and error correction) the data
     *         region holds
     */
    public int getCapacity() {
        int max = 0;
        for (int i = 0; i < placer.modules.length; i++) {
            max = Math.max(max, placer.modules[i] / 10);
        }
        return max;
    }

    /**
     * Lays the codewords out on the data region: bit 1 of a placement is the
     * codeword's highest bit; the modules the placement leaves fixed (value
     * 1) are dark.
     *
     * @param codewords the codewords (0-255), data and error correction
     * @return the modules by row and column, true for dark
     */
    public boolean[][] layout(int[] codewords) {
        if (codewords.length < getCapacity()) {
            throw new IllegalArgumentException("expected " + getCapacity() + " codewords, got "
                    + codewords.length);
        }
        boolean[][] dark = new boolean[placer.rows][placer.columns];
        for (int r = 0; r < placer.rows; r++) {
            for (int c = 0; c < placer.columns; c++) {
                int v = placer.modules[r * placer.columns + c];
                if (v >= 10) {
                    int codeword = codewords[v / 10 - 1];
                    dark[r][c] = ((codeword >> (8 - v % 10)) & 1) != 0;
                } else {
                    dark[r][c] = v == 1;
                }
            }
        }
        return dark;
    }
}
