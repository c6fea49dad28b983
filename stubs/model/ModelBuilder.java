// Writes src/main/assets/model.pb (run from the repo root): a frozen GraphDef that labels as subject (15) every pixel far in colour from the mean of the image border.
import java.nio.file.*;
import org.tensorflow.*;
import org.tensorflow.ndarray.Shape;
import org.tensorflow.ndarray.index.Index;
import org.tensorflow.ndarray.index.Indices;
import org.tensorflow.op.Ops;
import org.tensorflow.op.core.*;
import org.tensorflow.op.math.Mean;
import org.tensorflow.types.*;

public class ModelBuilder {
    public static void main(String[] args) throws Exception {
        try (Graph g = new Graph()) {
            Ops tf = Ops.create(g);
            // ImageTensor: uint8 [1,H,W,3] RGB.
            Operand<TFloat32> x = tf.dtypes.cast(tf.withName("ImageTensor").placeholder(TUint8.class, Placeholder.shape(Shape.of(1, -1, -1, 3))), TFloat32.class);
            Operand<TFloat32> bg = borderMean(tf, x);                                    // [1,1,1,3] background colour
            Operand<TFloat32> d2 = tf.reduceSum(tf.math.squaredDifference(x, bg), tf.constant(3), ReduceSum.keepDims(true)); // [1,H,W,1]
            // Threshold: 3 x the RMS colour distance found on the border (the background's own texture), at least 40.
            Operand<TFloat32> thr = tf.math.maximum(tf.constant(40f), tf.math.mul(tf.constant(3f), tf.math.sqrt(borderMean(tf, d2))));
            Operand<TFloat32> d = tf.nn.avgPool(tf.math.sqrt(d2), java.util.List.of(1L, 5L, 5L, 1L), java.util.List.of(1L, 1L, 1L, 1L), "SAME"); // 5x5 smoothing
            Operand<TInt32> label = tf.math.mul(tf.dtypes.cast(tf.math.greater(d, thr), TInt32.class), tf.constant(15)); // 15 = PASCAL person
            tf.withName("SemanticPredictions").squeeze(label, Squeeze.axis(3L));         // int32 [1,H,W]
            Files.write(Paths.get(args.length > 0 ? args[0] : "src/main/assets/model.pb"), g.toGraphDef().toByteArray());
        }
    }

    // Mean over the four border lines (top, bottom, left, right) of a [1,H,W,C] tensor, as [1,1,1,C].
    static Operand<TFloat32> borderMean(Ops tf, Operand<TFloat32> t) {
        Index all = Indices.all(), first = Indices.at(0, true), last = Indices.sliceFrom(-1);
        Operand<TInt32> hw = tf.constant(new int[] {1, 2});
        Operand<TFloat32> sum = null;
        for (Index[] ix : new Index[][] {{all, first, all, all}, {all, last, all, all}, {all, all, first, all}, {all, all, last, all}}) {
            Operand<TFloat32> m = tf.math.mean(tf.stridedSlice(t, ix), hw, Mean.keepDims(true));
            sum = sum == null ? m : tf.math.add(sum, m);
        }
        return tf.math.mul(sum, tf.constant(0.25f));
    }
}
