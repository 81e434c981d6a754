/*
 * Holds two operand values for a split-total function; both start null, and the pair counts as
 * incomplete until both are set.
 */
package unnamed;

class ValuePair {
  Object left, right;
  final SplitTotalFunction function;

  ValuePair(SplitTotalFunction function) {
    this.function  = function;
    left    = null;
    right   = null;
  }

  boolean isIncomplete() { return left == null || right == null; }

  boolean isComparable() {
    return (left  instanceof Number || left  instanceof String) &&
           (right instanceof String || right instanceof Number || right instanceof Boolean);
  }
}
