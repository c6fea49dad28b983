/*
 * Turns centre points into the grid points of a filled disc of the given radius around each,
 * returned as one set.
 */
package app.util;

import android.graphics.PointF;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public class BrushPointsCallable implements Callable {
   public final Set<PointF> points;
   public final int radius;

   public BrushPointsCallable(Set<PointF> set, int radius) {
      this.points = set;
      this.radius = radius;
   }

   // Collects all points within the radius around each point; one quadrant is scanned and mirrored into the others.
   @Override
   public Object call() throws Exception {
      Set result = new HashSet<>();

      for(PointF next : this.points) {
         float centerX = next.x;
         float centerY = next.y;

         // x and y step by 1 from the centre minus the radius up to the centre, so the points keep
         // the centre's fractional part. A radius of 0 yields only the centres, and an empty input
         // set yields an empty result.
         for(float x = centerX - (float)this.radius; x <= centerX; ++x) {
            float y = centerY - (float)this.radius;

            while(y <= centerY) {
               float dx = x - centerX;
               float dy = y - centerY;
               if (dx * dx + dy * dy <= (float)(this.radius * this.radius)) {
                  float mirroredX = centerX - dx;
                  float mirroredY = centerY - dy;
                  // Duplicates from mirroring and from overlapping discs collapse because PointF
                  // compares by value. For example, centre (5,5) with radius 1 gives (5,5), (4,5),
                  // (6,5), (5,4) and (5,6).
                  result.add(new PointF(x, y));
                  result.add(new PointF(x, mirroredY));
                  result.add(new PointF(mirroredX, y));
                  result.add(new PointF(mirroredX, mirroredY));
               }

               ++y;
            }
         }
      }

      return result;
   }
}
