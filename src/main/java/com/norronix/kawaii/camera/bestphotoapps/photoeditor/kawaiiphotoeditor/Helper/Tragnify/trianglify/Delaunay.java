package com.norronix.kawaii.camera.bestphotoapps.photoeditor.kawaiiphotoeditor.Helper.Tragnify.trianglify;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Delaunay triangulation by Bowyer-Watson: points are added in order of x into a triangulation
 * that starts as one triangle around them all; each point removes the triangles whose
 * circumcircle holds it and joins itself to the edges of the hole. Triangles whose circumcircle
 * lies wholly left of the current point can no longer change and are set aside.
 */
final class Delaunay {

    private Delaunay() {
    }

    /** Returns the triangles as vertex indices into points, three per triangle. */
    static int[] triangulate(List<PointF> points) {
        int n = points.size();
        double[] x = new double[n + 3];
        double[] y = new double[n + 3];
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) {
            x[i] = points.get(i).x;
            y[i] = points.get(i).y;
            minX = Math.min(minX, x[i]);
            minY = Math.min(minY, y[i]);
            maxX = Math.max(maxX, x[i]);
            maxY = Math.max(maxY, y[i]);
            order[i] = i;
        }
        Arrays.sort(order, Comparator.comparingDouble(i -> x[i]));

        // The starting triangle, far larger than the points' extent, so its vertices do not bend
        // the hull; triangles touching them are dropped at the end.
        double size = 100 * Math.max(maxX - minX, maxY - minY) + 1;
        double midX = (minX + maxX) / 2, midY = (minY + maxY) / 2;
        x[n] = midX - 2 * size;
        y[n] = midY - size;
        x[n + 1] = midX + 2 * size;
        y[n + 1] = midY - size;
        x[n + 2] = midX;
        y[n + 2] = midY + 2 * size;

        List<Triangle> open = new ArrayList<>();
        List<Triangle> done = new ArrayList<>();
        List<int[]> edges = new ArrayList<>();
        open.add(new Triangle(n, n + 1, n + 2, x, y));
        for (int p : order) {
            edges.clear();
            for (int i = open.size() - 1; i >= 0; i--) {
                Triangle t = open.get(i);
                double dx = x[p] - t.cx, dy = y[p] - t.cy;
                boolean finished = dx > 0 && dx * dx > t.r2;
                if (finished || dx * dx + dy * dy < t.r2) {
                    open.set(i, open.get(open.size() - 1));
                    open.remove(open.size() - 1);
                    if (finished) {
                        done.add(t);
                    } else {
                        addEdge(edges, t.a, t.b);
                        addEdge(edges, t.b, t.c);
                        addEdge(edges, t.c, t.a);
                    }
                }
            }
            for (int[] edge : edges) {
                open.add(new Triangle(edge[0], edge[1], p, x, y));
            }
        }
        done.addAll(open);

        int[] result = new int[done.size() * 3];
        int count = 0;
        for (Triangle t : done) {
            if (t.a < n && t.b < n && t.c < n) {
                result[count++] = t.a;
                result[count++] = t.b;
                result[count++] = t.c;
            }
        }
        return Arrays.copyOf(result, count);
    }

    /** Adds the edge (a, b) to the hole's outline, or removes it when two removed triangles share it. */
    private static void addEdge(List<int[]> edges, int a, int b) {
        for (int i = 0; i < edges.size(); i++) {
            int[] edge = edges.get(i);
            if ((edge[0] == a && edge[1] == b) || (edge[0] == b && edge[1] == a)) {
                edges.remove(i);
                return;
            }
        }
        edges.add(new int[]{a, b});
    }

    /** A triangle with its circumcircle (centre and squared radius). */
    private static final class Triangle {
        final int a, b, c;
        final double cx, cy, r2;

        Triangle(int a, int b, int c, double[] x, double[] y) {
            this.a = a;
            this.b = b;
            this.c = c;
            double d = 2 * (x[a] * (y[b] - y[c]) + x[b] * (y[c] - y[a]) + x[c] * (y[a] - y[b]));
            double sa = x[a] * x[a] + y[a] * y[a];
            double sb = x[b] * x[b] + y[b] * y[b];
            double sc = x[c] * x[c] + y[c] * y[c];
            cx = (sa * (y[b] - y[c]) + sb * (y[c] - y[a]) + sc * (y[a] - y[b])) / d;
            cy = (sa * (x[c] - x[b]) + sb * (x[a] - x[c]) + sc * (x[b] - x[a])) / d;
            r2 = (x[a] - cx) * (x[a] - cx) + (y[a] - cy) * (y[a] - cy);
        }
    }
}
