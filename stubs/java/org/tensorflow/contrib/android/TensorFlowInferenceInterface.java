// Stand-in for TensorFlow's Android-only org.tensorflow.contrib.android.TensorFlowInferenceInterface
// (tensorflow-android): only the members the app calls, run on the desktop TensorFlow Java API
// (org.tensorflow:tensorflow-core-api). The model is read from the app's assets.
package org.tensorflow.contrib.android;

import android.content.res.AssetManager;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.tensorflow.Graph;
import org.tensorflow.Result;
import org.tensorflow.Session;
import org.tensorflow.Tensor;
import org.tensorflow.ndarray.Shape;
import org.tensorflow.ndarray.buffer.DataBuffers;
import org.tensorflow.proto.GraphDef;
import org.tensorflow.types.TInt32;
import org.tensorflow.types.TUint8;

public class TensorFlowInferenceInterface {
    private final Graph graph = new Graph();
    private final Session session;
    private final List<String> feedNames = new ArrayList<>();
    private final List<Tensor> feedTensors = new ArrayList<>();
    private List<String> fetchNames = new ArrayList<>();
    private Result outputs;

    public TensorFlowInferenceInterface(AssetManager assetManager, String modelFile) {
        // The name is opened as an asset exactly as given; the Android library also strips an
        // asset-URI prefix and falls back to reading a plain file path.
        try (InputStream in = assetManager.open(modelFile)) {
            graph.importGraphDef(GraphDef.parseFrom(in.readAllBytes()));
        } catch (IOException e) {
            throw new RuntimeException("Failed to load model from '" + modelFile + "'", e);
        }
        session = new Session(graph);
    }

    /** Feeds src as a uint8 tensor of shape dims. */
    public void feed(String inputName, byte[] src, long... dims) {
        feedNames.add(inputName);
        feedTensors.add(Tensor.of(TUint8.class, Shape.of(dims), DataBuffers.of(src, true, false)));
    }

    /**
     * enableStats is ignored here, while the Android library gathers run statistics when it is
     * true.
     */
    public void run(String[] outputNames, boolean enableStats) {
        if (outputs != null) outputs.close();
        Session.Runner runner = session.runner();
        for (int i = 0; i < feedNames.size(); i++) runner.feed(feedNames.get(i), feedTensors.get(i));
        fetchNames = List.of(outputNames);
        for (String name : outputNames) runner.fetch(name);
        try {
            outputs = runner.run();
        } finally {
            feedTensors.forEach(Tensor::close);
            feedTensors.clear();
            feedNames.clear();
        }
    }

    /** Copies the int32 output outputName of the last run() into dst. */
    public void fetch(String outputName, int[] dst) {
        int i = fetchNames.indexOf(outputName);
        if (i < 0) throw new RuntimeException("Node '" + outputName + "' was not provided to run(), so it cannot be read");
        ((TInt32) outputs.get(i)).copyTo(DataBuffers.of(dst, false, false));
    }
}
