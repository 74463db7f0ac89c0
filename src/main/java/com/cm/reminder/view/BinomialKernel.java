/*
 * Supplies blur weights from binomial coefficients: the cell at row y, column x weighs
 * C(colCount-1, x) times C(rowCount-1, y). The total is 2 to the power rowCount+colCount-2, which
 * is the sum of all cells.
 */
package com.cm.reminder.view;

class BinomialKernel implements KernelWeights {
    private int rowCount;
    private int colCount;

    public BinomialKernel(int rowCount, int colCount) {
        this.rowCount = rowCount;
        this.colCount = colCount;
    }

    @Override
    public int getWeight(int y, int x) {
        return combinations(colCount - 1, x) * combinations(rowCount - 1, y);
    }

    @Override
    public int getTotalWeight() {
        // For a 7x7 kernel the total is 2^12 = 4096, which equals 64 × 64 because each row of
        // binomials sums to 2^6.
        return (int) Math.pow(2, rowCount + colCount - 2);
    }

    private int combinations(int n, int k) {
        int result = 1;
        if (k > 0) {
            // Symmetry C(n,k) = C(n,n-k) keeps the loops short; for example, C(6,5) becomes C(6,1)
            // = 6.
            if (k > n / 2) {
                result = combinations(n, n - k);
            } else {
                int i;
                for (i = 1; i <= k; i++) {
                    result *= n - i + 1;
                }
                // Dividing only after the full product keeps every division exact, since the
                // product is divisible by k!; for example, C(6,3) is 6*5*4 = 120, then 120/1/2/3 =
                // 20.
                for (i = 1; i <= k; i++) {
                    result /= i;
                }
            }
        }
        return result;
    }
}
