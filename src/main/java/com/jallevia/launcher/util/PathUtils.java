package com.jallevia.launcher.util;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds a Path from SVG path data such as "M50 0h20a30 30 0 0 1 30 30z".
 */
public class PathUtils {

    private static final Pattern NUMBER = Pattern.compile("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    public static Path createPathFromPathData(String pathData) {
        Path path = new Path();
        PathUtils$PathDataNode.nodesToPath(createNodesFromPathData(pathData), path);
        return path;
    }

    /** One node for each command letter, holding the numbers that follow it. */
    static PathUtils$PathDataNode[] createNodesFromPathData(String pathData) {
        List<PathUtils$PathDataNode> nodes = new ArrayList<PathUtils$PathDataNode>();
        String data = pathData.trim();
        int start = 0;
        while (start < data.length()) {
            int end = nextCommand(data, start + 1);
            String part = data.substring(start, end).trim();
            if (part.length() > 0) {
                nodes.add(new PathUtils$PathDataNode(part.charAt(0), parseFloats(part.substring(1)), null));
            }
            start = end;
        }
        return nodes.toArray(new PathUtils$PathDataNode[0]);
    }

    /** The index of the next command letter; the exponent marks e and E are not commands. */
    private static int nextCommand(String data, int from) {
        for (int i = from; i < data.length(); i++) {
            char c = data.charAt(i);
            if (Character.isLetter(c) && c != 'e' && c != 'E') {
                return i;
            }
        }
        return data.length();
    }

    /** Numbers may be parted by spaces, commas, a sign or a second decimal point: "1-2.5.5". */
    private static float[] parseFloats(String text) {
        List<Float> values = new ArrayList<Float>();
        Matcher matcher = NUMBER.matcher(text);
        while (matcher.find()) {
            values.add(Float.parseFloat(matcher.group()));
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }
}
