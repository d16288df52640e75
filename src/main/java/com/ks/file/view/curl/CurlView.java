/*
 * Shows a book as GL pages and turns them with a page-curl effect driven by touch. Three CurlPage
 * objects (left, right and the one being curled) swap roles and are handed to the renderer, and
 * fillPage asks the page provider to draw a page's content. A touch down chooses a turn through
 * turnPage, moves follow the finger through an eased animation, and a release starts a 200 ms
 * finishing animation. The renderer's per-frame updateAnimation call feeds updateCurl and
 * dragCurl, and finishes a turn by swapping pages and moving currentPage. Rendering is on demand,
 * so state changes are followed by requestRender.
 */
package com.ks.file.view.curl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ks.file.view.R;
import com.ks.file.view.config.DebugLog;

public class CurlView extends GLSurfaceView implements View.OnTouchListener, CurlAnimationCallback {
    /**
     * When true, setCurrentIndex may place currentPage one past the last page index.
     */
    private boolean allowLastPageCurl = true;
    /**
     * True while an eased animation runs; updateAnimation then interpolates between animStartPoint
     * and animEndPoint instead of using the raw touch point.
     */
    private boolean animating = false;
    private long animDuration;
    private PointF animEndPoint = new PointF();
    private PointF animStartPoint = new PointF();
    private long animStartTime;
    private CurlRenderer renderer;

    /**
     * 0 while the curl follows the finger, 1 when finishing toward the left page rect, 2 when
     * finishing toward the right; a non-zero value also makes onTouch ignore touches until the
     * animation ends.
     */
    private int curlDirection;
    private PointF curlPosition = new PointF();
    private CurlPage curlPage;
    /**
     * Latest touch in render coordinates, plus an offset that is the touch pressure when pressure
     * is enabled and 0 otherwise; updateAnimation reads it too.
     */
    private CurlTouchState curlState = new CurlTouchState(this);
    private PointF curlVector = new PointF();
    /**
     * Where the drag began, in render coordinates, clamped to the page's vertical range and
     * snapped to the edge the page is lifted from.
     */
    private PointF downPoint = new PointF();
    /**
     * Raw x of the touch down in screen pixels, compared with the release x against flipThreshold.
     */
    private float downX = 0.0f;
    private CurlPage leftPage;
    private CurlPage rightPage;

    /**
     * 0 with no turn in progress, 1 during a backward turn started by turnPage(1), 2 during a
     * forward turn started by turnPage(2).
     */
    private int viewState = 0;
    /**
     * currentPage is the page the layout is built around and changes only when a finishing
     * animation completes; currentIndex is the index reported to callers and the provider, moved
     * by shiftIndex at release.
     */
    private int currentPage = 0;
    private int currentIndex = 0;
    private CurlPageProvider pageProvider;
    /**
     * Pixel size passed to the provider when drawing pages; -1 until the renderer reports a size,
     * and refreshPages does nothing until both are positive.
     */
    private int viewHeight = -1;
    private int viewWidth = -1;
    private Context context;
    /**
     * Touch point before the current event; the release animation starts here.
     */
    private PointF previousTouch = new PointF();
    private boolean renderLeftPage = true;
    private boolean pressureEnabled = false;
    // 页面模式(1为单页，2为双页)
    private int viewMode = 1;
    /**
     * Distance in dp, scaled to pixels in init, that separates a swipe from a tap and sets the
     * half-width of the centre band that toggles the bars.
     */
    private float flipThreshold = 50.0f;

    /**
     * A centre tap calls toggleBars on whichever host is set, checking the text activity first.
     */
    public Activity curlActivity = null;
    public Activity curlTextActivity = null;

    private CurlSizeChangedListener sizeObserver;

    public CurlView(Context context) {
        super(context);
        init(context);
    }

    public CurlView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public CurlView(Context context, AttributeSet attributeSet, int defStyle) {
        this(context, attributeSet);
    }

    /**
     * Clamps the curl so the page stays attached at its spine, then normalizes the direction and
     * applies it to curlPage with the given radius.
     */
    private void dragCurl(PointF position, PointF direction, double radius) {
        // Forward turns and single-page backward turns bend the page over getPageRect(2), pinned
        // at its left edge; double-page backward turns use getPageRect(1), pinned at its right
        // edge.
        if (viewState == 2 || (viewState == 1 && viewMode == 1)) {
            RectF rect = this.renderer.getPageRect(2);
            // Dragged past the far edge, nothing is curled, so the page is drawn flat.
            if (position.x >= rect.right) {
                this.curlPage.reset();
                requestRender();
                return;
            }
            if (position.x < rect.left) {
                position.x = rect.left;
            }
            if (direction.y != 0.0f) {
                // y is where the fold line, perpendicular to direction through position, crosses
                // the spine x = rect.left. If that lies past top or bottom on the side direction
                // points to, direction is replaced so the fold passes through that corner: with
                // (position.y - top, left - position.x) the fold runs along position - (left,
                // top).
                float y = ((position.x - rect.left) * direction.x) / direction.y + position.y;
                if (direction.y < 0.0f && y < rect.top) {
                    direction.x = position.y - rect.top;
                    direction.y = rect.left - position.x;
                } else if (direction.y > 0.0f && y > rect.bottom) {
                    direction.x = rect.bottom - position.y;
                    direction.y = position.x - rect.left;
                }
            }
        } else if (viewState == 1) {
            RectF rect = this.renderer.getPageRect(1);
            if (position.x <= rect.left) {
                this.curlPage.reset();
                requestRender();
                return;
            }
            if (position.x > rect.right) {
                position.x = rect.right;
            }
            if (direction.y != 0.0f) {
                // Mirror of the case above, pinned to the spine x = rect.right.
                float y2 = ((position.x - rect.right) * direction.x) / direction.y + position.y;
                if (direction.y < 0.0f && y2 < rect.top) {
                    direction.x = rect.top - position.y;
                    direction.y = position.x - rect.right;
                } else if (direction.y > 0.0f && y2 > rect.bottom) {
                    direction.x = position.y - rect.bottom;
                    direction.y = rect.right - position.x;
                }
            }
        }
        // A zero-length direction leaves no fold to draw, so the page is reset flat instead.
        double d = Math.sqrt((direction.x * direction.x) + (direction.y * direction.y));
        if (d != 0.0d) {
            direction.x = (float) (direction.x / d);
            direction.y = (float) (direction.y / d);
            this.curlPage.curl(position, direction, radius);
        } else {
            this.curlPage.reset();
        }
        requestRender();
    }

    /**
     * Turns the live or animated touch point into a curl position, direction and radius for
     * dragCurl.
     */
    private void updateCurl(CurlTouchState state) {
        double curlRadius;
        // Base radius is 0.3 page widths, shrunk by pressure: width 1.0 with offset 0 gives 0.3,
        // offset 0.5 gives 0.15, and offset 1 or more gives 0.
        double radius = 0.3d * this.renderer.getPageRect(2).width() * Math.max(1.0f - state.offset, 0.0f);
        this.curlPosition.set(state.point);
        // Forward turns and double-page backward turns take the direction from downPoint to the
        // touch.
        if (viewState == 2 || (viewState == 1 && viewMode == 2)) {
            this.curlVector.x = this.curlPosition.x - this.downPoint.x;
            this.curlVector.y = this.curlPosition.y - this.downPoint.y;
            float curlDistance = (float) Math.sqrt((this.curlVector.x * this.curlVector.x) + (this.curlVector.y * this.curlVector.y));
            float rectWidth = this.renderer.getPageRect(2).width();
            curlRadius = radius;
            // length of the curled part of the page
            double curlLength = Math.PI * curlRadius;
            // The page can fold over at most two page widths, so near that limit the curled length
            // shrinks: width 1 and radius 0.3 give length 0.94, a distance of 1.5 exceeds 1.06,
            // and the length becomes 0.5 with radius 0.16.
            if (curlDistance > ((rectWidth * 2.0f) - curlLength)) {
                curlLength = Math.max((rectWidth * 2.0f) - curlDistance, 0.0f);
                curlRadius = curlLength / Math.PI;
            }
            // Once the drag exceeds the curl length, position is pulled back toward downPoint by
            // half the excess, so the fold sits between start and finger: distance 1.5 with length
            // 0.5 pulls it back by 0.5.
            if (curlDistance >= curlLength) {
                double translate = (curlDistance - curlLength) / 2.0d;
                this.curlPosition.x = (float) (this.curlPosition.x - this.curlVector.x * translate / curlDistance);
                this.curlPosition.y = (float) (this.curlPosition.y - translate * this.curlVector.y / curlDistance);
            } else {
                // For short drags position moves forward by sin(sqrt(d/L)·π)·r, which rises and
                // then falls back to zero as d reaches L, easing the curl in from the edge.
                double translate = Math.sin(Math.sqrt(curlDistance / curlLength) * Math.PI) * curlRadius;
                this.curlPosition.x = (float) (this.curlPosition.x + this.curlVector.x * translate / curlDistance);
                this.curlPosition.y = (float) (translate * this.curlVector.y / curlDistance + this.curlPosition.y);
            }
        } else {
            curlRadius = radius;
            // Single-page backward turn: the radius is capped by the distance to the left edge of
            // getPageRect(2), and position shifts left by at most that radius.
            if (viewState == 1) {
                RectF rect = this.renderer.getPageRect(2);
                float f = this.curlPosition.x - rect.left;
                curlRadius = Math.max(Math.min(f, curlRadius), 0.0d);
                this.curlPosition.x = (float) (this.curlPosition.x - Math.min(this.renderer.getPageRect(2).right - this.curlPosition.x, curlRadius));
                this.curlVector.x = this.curlPosition.x + this.downPoint.x;
                this.curlVector.y = this.curlPosition.y - this.downPoint.y;
            }
        }
        dragCurl(this.curlPosition, this.curlVector, curlRadius);
    }

    /**
     * Sets up GLES 2.0 rendering on demand, touch handling and the three reusable pages, with the
     * left page drawn flipped.
     */
    private void init(Context context2) {
        this.context = context2;
        // For example, density 2.0 turns the 50 dp threshold into 100 px.
        this.flipThreshold *= context2.getResources().getDisplayMetrics().density;
        this.renderer = new CurlRenderer(this);
        setEGLContextClientVersion(2);
        setRenderer(this.renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        setOnTouchListener(this);
        this.leftPage = new CurlPage(10);
        this.rightPage = new CurlPage(10);
        this.curlPage = new CurlPage(10);
        this.leftPage.setFlipped(true);
        this.rightPage.setFlipped(false);
    }

    /**
     * Rearranges the three pages at touch down to start a turn; type 1 begins a backward turn, 2 a
     * forward one, and any other value does nothing.
     */
    private void turnPage(int type) {
        switch (type) {
            case 1:
                // All pages are taken out first, so only those passing the checks below end up in
                // the renderer.
                this.renderer.removePage(this.leftPage);
                this.renderer.removePage(this.rightPage);
                this.renderer.removePage(this.curlPage);
                // The old left page, already holding page currentPage-1, becomes the curl page and
                // needs no refill; the freed object gets page currentPage-2 as the new left page.
                CurlPage tempPage = this.leftPage;
                this.leftPage = this.curlPage;
                this.curlPage = tempPage;
                if (this.currentPage > 1) {
                    fillPage(this.leftPage.getContent(), this.currentPage - 2);
                    this.leftPage.setFlipped(true);
                    this.leftPage.setRect(this.renderer.getPageRect(1));
                    this.leftPage.reset();
                    if (this.renderLeftPage) {
                        this.renderer.addPage(this.leftPage);
                    }
                }
                if (this.currentPage < this.pageProvider.getPageCount()) {
                    this.rightPage.setFlipped(false);
                    this.rightPage.setRect(this.renderer.getPageRect(2));
                    this.rightPage.reset();
                    this.renderer.addPage(this.rightPage);
                }
                // Single-page mode, or a double-page view already in state 1, curls over
                // getPageRect(2) unflipped; otherwise the curl starts flipped on getPageRect(1).
                if (this.viewMode == 1 || (this.viewState == 1 && this.viewMode == 2)) {
                    this.curlPage.setRect(this.renderer.getPageRect(2));
                    this.curlPage.setFlipped(false);
                } else {
                    this.curlPage.setRect(this.renderer.getPageRect(1));
                    this.curlPage.setFlipped(true);
                }
                this.curlPage.reset();
                this.renderer.addPage(this.curlPage);
                this.viewState = 1;
                return;
            case 2:
                this.renderer.removePage(this.leftPage);
                this.renderer.removePage(this.rightPage);
                this.renderer.removePage(this.curlPage);
                // Mirror for a forward turn: the old right page (page currentPage) becomes the
                // curl page, and the freed object is filled with currentPage+1 as the new right
                // page.
                CurlPage tempPage2 = this.rightPage;
                this.rightPage = this.curlPage;
                this.curlPage = tempPage2;
                if (this.currentPage > 0) {
                    this.leftPage.setFlipped(true);
                    this.leftPage.setRect(this.renderer.getPageRect(1));
                    this.leftPage.reset();
                    if (this.renderLeftPage) {
                        this.renderer.addPage(this.leftPage);
                    }
                }
                // No new right page is shown when currentPage is already the last index.
                if (this.currentPage < this.pageProvider.getPageCount() - 1) {
                    fillPage(this.rightPage.getContent(), this.currentPage + 1);
                    this.rightPage.setRect(this.renderer.getPageRect(2));
                    this.rightPage.setFlipped(false);
                    this.rightPage.reset();
                    this.renderer.addPage(this.rightPage);
                }
                this.curlPage.setRect(this.renderer.getPageRect(2));
                this.curlPage.setFlipped(false);
                this.curlPage.reset();
                this.renderer.addPage(this.curlPage);
                this.viewState = 2;
                return;
            default:
                return;
        }
    }

    /**
     * Clears the target, then has the provider draw the given page at the view's pixel size; needs
     * pageProvider to be non-null.
     */
    private void fillPage(PageContent target, int page) {
        target.clear();
        this.pageProvider.drawPage(target, this.viewWidth, this.viewHeight, page);
    }

    /**
     * Moves currentIndex one step and clamps it to 0..pageCount-1; with zero pages the upper clamp
     * runs last and leaves -1.
     */
    private void shiftIndex(boolean backward) {
        int i = this.currentIndex;
        if (backward) {
            this.currentIndex = i - 1;
        } else {
            this.currentIndex = i + 1;
        }
        if (this.currentIndex < 0) {
            this.currentIndex = 0;
        }
        if (this.currentIndex >= this.pageProvider.getPageCount()) {
            DebugLog.debug("CurlView", "index past the last page: " + this.currentIndex);
            this.currentIndex = this.pageProvider.getPageCount() - 1;
        }
    }

    /**
     * Rebuilds the renderer's pages from currentPage and viewState. Idle: left currentPage-1,
     * right currentPage. State 1: left currentPage-2, curl currentPage-1, right currentPage. State
     * 2: left currentPage-1, curl currentPage, right currentPage+1, so currentPage 3 gives 2, 3
     * and 4. Out-of-range indices leave that page out.
     */
    private void refreshPages() {
        if (this.pageProvider != null && this.viewWidth > 0 && this.viewHeight > 0) {
            this.renderer.removePage(this.leftPage);
            this.renderer.removePage(this.rightPage);
            this.renderer.removePage(this.curlPage);
            int curlIndex = this.currentPage - 1;
            int rightIndex = this.currentPage;
            int leftIndex;
            if (this.viewState == 1) {
                leftIndex = curlIndex - 1;
            } else if (this.viewState == 2) {
                leftIndex = curlIndex;
                // Post-increment: curlIndex takes currentPage and rightIndex becomes
                // currentPage+1.
                curlIndex = rightIndex++;
            } else {
                leftIndex = curlIndex;
                curlIndex = -1;
            }
            if (rightIndex >= 0 && rightIndex < this.pageProvider.getPageCount()) {
                fillPage(this.rightPage.getContent(), rightIndex);
                this.rightPage.setFlipped(false);
                this.rightPage.setRect(this.renderer.getPageRect(2));
                this.rightPage.reset();
                this.renderer.addPage(this.rightPage);
            }
            if (leftIndex >= 0 && leftIndex < this.pageProvider.getPageCount()) {
                fillPage(this.leftPage.getContent(), leftIndex);
                this.leftPage.setFlipped(true);
                this.leftPage.setRect(this.renderer.getPageRect(1));
                this.leftPage.reset();
                if (this.renderLeftPage) {
                    this.renderer.addPage(this.leftPage);
                }
            }
            if (curlIndex >= 0 && curlIndex < this.pageProvider.getPageCount()) {
                fillPage(this.curlPage.getContent(), curlIndex);
                if (this.viewState == 2) {
                    this.curlPage.setFlipped(true);
                    this.curlPage.setRect(this.renderer.getPageRect(2));
                } else {
                    this.curlPage.setFlipped(false);
                    this.curlPage.setRect(this.renderer.getPageRect(1));
                }
                this.curlPage.reset();
                this.renderer.addPage(this.curlPage);
            }
        }
    }

    /**
     * Per-frame callback: without an animation it re-applies the live touch during a turn; with
     * one it either eases the curl point or, once the duration has passed, finishes the turn.
     */
    @Override
    public void updateAnimation() {
        if (!this.animating) {
            if (this.viewState != 0) {
                updateCurl(this.curlState);
            }
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A follow animation (direction 0) ends by just clearing animating, after which frames
        // track curlState.point directly.
        if (now >= this.animStartTime + this.animDuration) {
            // Finishing to the right, the curled page returns flat to getPageRect(2) and swaps
            // with rightPage; only a backward turn (state 1) lowers currentPage, so a cancelled
            // forward turn keeps it.
            if (this.curlDirection == 2) {
                CurlPage temp = this.curlPage;
                CurlPage page = this.rightPage;
                temp.setRect(this.renderer.getPageRect(2));
                temp.setFlipped(false);
                temp.reset();
                this.renderer.removePage(page);
                this.curlPage = page;
                this.rightPage = temp;
                if (this.viewState == 1) {
                    this.currentPage--;
                }
                this.viewState = 0;
            } else if (this.curlDirection == 1) {
                CurlPage temp = this.curlPage;
                CurlPage page = this.leftPage;
                temp.setRect(this.renderer.getPageRect(1));
                temp.setFlipped(true);
                temp.reset();
                this.renderer.removePage(page);
                // The curl page is still in the renderer, so when left pages are hidden it is
                // taken out here.
                if (!this.renderLeftPage) {
                    this.renderer.removePage(temp);
                }
                this.curlPage = page;
                this.leftPage = temp;
                if (this.viewState == 2) {
                    this.currentPage++;
                }
                this.viewState = 0;
            }
            this.animating = false;
            requestRender();
            return;
        }
        this.curlState.point.set(this.animStartPoint);
        float interpolation = ((float) (now - this.animStartTime)) / ((float) this.animDuration);
        // Smoothstep 3t²−2t³ eases in and out: t 0.25 gives 0.156, t 0.5 gives 0.5.
        float interpolation2 = (3.0f - (2.0f * interpolation)) * (interpolation * interpolation);
        this.curlState.point.x = ((this.animEndPoint.x - this.animStartPoint.x) * interpolation2) + this.curlState.point.x;
        this.curlState.point.y = (interpolation2 * (this.animEndPoint.y - this.animStartPoint.y)) + this.curlState.point.y;
        updateCurl(this.curlState);
    }

    public void setClearColor(float red, float green, float blue, float alpha) {
        this.renderer.setClearColor(red, green, blue, alpha);
    }

    /**
     * Renderer callback with the page size in pixels; pages are redrawn at the new size.
     */
    @Override
    public void onPageSizeChanged(int newWidth, int newHeight) {
        this.viewWidth = newWidth;
        this.viewHeight = newHeight;
        refreshPages();
        requestRender();
    }

    @Override
    public void recyclePages() {
        this.leftPage.recycle();
        this.rightPage.recycle();
        this.curlPage.recycle();
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public int getViewMode() {
        return this.viewMode;
    }

    /**
     * Besides the usual GL handling, reports the new view size to sizeObserver when one is set.
     */
    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        requestRender();

        if (this.sizeObserver != null) {
            this.sizeObserver.onSizeChanged(w, h);
        }
    }

    /**
     * Ignored while a finishing animation runs (curlDirection non-zero) or with no provider;
     * returning true keeps the rest of the gesture coming.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if ((!this.animating || this.curlDirection == 0) && this.pageProvider != null) {
            RectF rightRect = this.renderer.getPageRect(2);
            RectF leftRect = this.renderer.getPageRect(1);
            this.previousTouch.set(this.curlState.point);
            this.curlState.point.set(motionEvent.getX(), motionEvent.getY());
            // From here curlState.point is in render coordinates, while downX stays in screen
            // pixels.
            this.renderer.toRenderCoordinates(this.curlState.point);
            if (this.pressureEnabled) {
                this.curlState.offset = motionEvent.getPressure();
            } else {
                this.curlState.offset = 0.0f;
            }
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = motionEvent.getX();
                    this.downPoint.set(this.curlState.point);
                    // Clamps into the page's vertical range; the comparisons treat top as the
                    // larger y.
                    if (this.downPoint.y > rightRect.top) {
                        this.downPoint.y = rightRect.top;
                    } else if (this.downPoint.y < rightRect.bottom) {
                        this.downPoint.y = rightRect.bottom;
                    }
                    // Double-page mode splits at the right page's left edge, single-page mode at
                    // its middle; a turn starts only if a page exists on that side.
                    if (this.viewMode == 2) {
                        if (this.downPoint.x < rightRect.left && this.currentPage > 0) {
                            this.downPoint.x = leftRect.left;
                            turnPage(1);
                        } else if (this.downPoint.x >= rightRect.left && this.currentPage < this.pageProvider.getPageCount() - 1) {
                            this.downPoint.x = rightRect.right;
                            if (this.currentPage >= this.pageProvider.getPageCount() - 1) {
                                Toast.makeText(this.context, getResources().getString(R.string.alert_msg_page_last), Toast.LENGTH_LONG).show();
                                return false;
                            }
                            turnPage(2);
                        }
                    } else if (this.viewMode == 1) {
                        float middleX = (rightRect.right + rightRect.left) / 2.0f;
                        if (this.downPoint.x < middleX && this.currentPage > 0) {
                            this.downPoint.x = rightRect.left;
                            turnPage(1);
                        } else if (this.downPoint.x >= middleX && this.currentPage < this.pageProvider.getPageCount() - 1) {
                            this.downPoint.x = rightRect.right;
                            if (this.currentPage >= this.pageProvider.getPageCount() - 1) {
                                Toast.makeText(this.context, getResources().getString(R.string.alert_msg_page_last), Toast.LENGTH_LONG).show();
                                return false;
                            }
                            turnPage(2);
                        }
                    }
                    // No turn was started (first or last page): a tap in the centre band toggles
                    // the host's bars, otherwise a toast names the boundary, and returning false
                    // ends the gesture.
                    if (this.viewState == 0) {
                        int middle = view.getWidth() / 2;
                        if (motionEvent.getX() > middle - this.flipThreshold && motionEvent.getX() < middle + this.flipThreshold) {
                            if (this.curlTextActivity != null && ((CurlTextActivity) this.curlTextActivity).settingLayout != null) {
                                ((CurlTextActivity) this.curlTextActivity).toggleBars();
                            } else if (this.curlActivity != null && ((CurlActivity) this.curlActivity).menuLayout != null) {
                                ((CurlActivity) this.curlActivity).toggleBars();
                            }
                        } else if (this.currentPage == 0) {
                            Toast.makeText(this.context, getResources().getString(R.string.alert_msg_page_frist), Toast.LENGTH_LONG).show();
                        } else if (this.currentPage >= this.pageProvider.getPageCount() - 1) {
                            Toast.makeText(this.context, getResources().getString(R.string.alert_msg_page_last), Toast.LENGTH_LONG).show();
                        }
                        return false;
                    }
                    // Starts a 200 ms follow animation from the edge to the finger so the curl
                    // eases in; curlDirection 0 keeps touches accepted, and each move retargets
                    // the end point.
                    this.animStartPoint.set(this.downPoint);
                    this.animEndPoint.set(this.curlState.point);
                    this.animStartTime = SystemClock.uptimeMillis();
                    this.animDuration = 200;
                    this.curlDirection = 0;
                    this.animating = true;
                    requestRender();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A release acts only during a turn.
                    if (this.viewState == 1 || this.viewState == 2) {
                        this.animStartPoint.set(this.previousTouch);
                        this.animStartTime = SystemClock.uptimeMillis();
                        this.animDuration = 200;
                        // A swipe longer than flipThreshold finishes the turn already begun
                        // whichever way it went: forward turns end on the left and advance
                        // currentIndex, backward ones end on the right and step it back.
                        if (Math.abs(this.downX - motionEvent.getX()) > this.flipThreshold) {
                            if (motionEvent.getX() > this.downX) {
                                this.animEndPoint.set(this.downPoint);
                                if (this.viewState == 2) {
                                    this.viewState = 2;
                                    this.animEndPoint.x = leftRect.left;
                                    this.curlDirection = 1;
                                    shiftIndex(false);
                                } else {
                                    this.animEndPoint.x = this.renderer.getPageRect(2).right;
                                    this.curlDirection = 2;
                                    shiftIndex(true);
                                }
                            } else {
                                this.animEndPoint.set(this.downPoint);
                                if (this.viewState == 2) {
                                    this.animEndPoint.x = leftRect.left;
                                    this.curlDirection = 1;
                                    shiftIndex(false);
                                } else {
                                    this.viewState = 1;
                                    this.animEndPoint.x = this.renderer.getPageRect(2).right;
                                    this.curlDirection = 2;
                                    shiftIndex(true);
                                }
                            }
                        } else {
                            int middle2 = view.getWidth() / 2;
                            // A short tap in the centre band snaps (duration 0) back to where the
                            // turn began, so currentPage is unchanged, and toggles the bars.
                            if (motionEvent.getX() > middle2 - this.flipThreshold && motionEvent.getX() < middle2 + this.flipThreshold) {
                                this.animDuration = 0;
                                if (this.viewState == 2) {
                                    this.animEndPoint.set(this.downPoint);
                                    this.animEndPoint.x = this.renderer.getPageRect(2).right;
                                    this.curlDirection = 2;
                                } else {
                                    this.animEndPoint.set(this.downPoint);
                                    if (this.viewState == 2) {
                                        this.animEndPoint.x = leftRect.left;
                                    } else {
                                        this.animEndPoint.x = rightRect.left;
                                    }
                                    this.curlDirection = 1;
                                }
                                if (this.curlTextActivity != null && ((CurlTextActivity) this.curlTextActivity).settingLayout != null) {
                                    ((CurlTextActivity) this.curlTextActivity).toggleBars();
                                } else if (this.curlActivity != null && ((CurlActivity) this.curlActivity).menuLayout != null) {
                                    ((CurlActivity) this.curlActivity).toggleBars();
                                }
                            } else if (this.curlState.point.x > (rightRect.left + rightRect.right) / 2.0f) {
                                // Released right of the right page's middle, the curl finishes
                                // toward the left and currentIndex advances.
                                this.animEndPoint.set(this.downPoint);
                                if (this.viewState == 2 || this.viewMode == 2) {
                                    this.animEndPoint.x = leftRect.left;
                                } else {
                                    this.animEndPoint.x = rightRect.left;
                                }
                                this.curlDirection = 1;
                                shiftIndex(false);
                            } else {
                                // Released left of that middle, the curl returns to the right.
                                this.animEndPoint.set(this.downPoint);
                                this.animEndPoint.x = this.renderer.getPageRect(2).right;
                                this.curlDirection = 2;
                                // Ending on the right completes only a backward turn; a forward
                                // one (state 2) is cancelled and keeps its index.
                                if (this.viewState == 1) {
                                    shiftIndex(true);
                                }
                            }
                        }
                        this.animating = true;
                        requestRender();
                        // The provider gets the new index at release, before the finishing
                        // animation has moved currentPage.
                        this.pageProvider.notifyPageChanged(this.currentIndex);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.animating) {
                        // During the follow animation, moves retarget its end point; once it has
                        // ended, updateAnimation reads curlState.point directly.
                        this.animEndPoint.set(this.curlState.point);
                        break;
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    public void setAllowLastPageCurl(boolean allowLastPageCurl2) {
        this.allowLastPageCurl = allowLastPageCurl2;
    }

    @Override
    public void setBackgroundColor(int color) {
        this.renderer.setBackgroundColor(color);
        requestRender();
    }

    /**
     * A null provider or negative index gives page 0; otherwise the index is clamped to the page
     * count, or one less without last-page curl: 10 pages and index 12 give 10 with
     * allowLastPageCurl and 9 without. Both counters are synced and the pages rebuilt.
     */
    public void setCurrentIndex(int index) {
        if (this.pageProvider == null || index < 0) {
            this.currentPage = 0;
        } else if (this.allowLastPageCurl) {
            this.currentPage = Math.min(index, this.pageProvider.getPageCount());
        } else {
            this.currentPage = Math.min(index, this.pageProvider.getPageCount() - 1);
        }
        this.currentIndex = this.currentPage;
        refreshPages();
        requestRender();
    }

    public void setEnableTouchPressure(boolean enable) {
        this.pressureEnabled = enable;
    }

    /**
     * Resets both counters to 0 and rebuilds the pages, which waits until the view size is known.
     */
    public void setPageProvider(CurlPageProvider pageProvider2) {
        this.pageProvider = pageProvider2;
        this.currentPage = 0;
        this.currentIndex = 0;
        refreshPages();
        requestRender();
    }

    public void setRenderLeftPage(boolean renderLeftPage2) {
        this.renderLeftPage = renderLeftPage2;
    }

    public void setSizeChangedObserver(CurlSizeChangedListener listener) {
        this.sizeObserver = listener;
    }

    /**
     * Only 1 (single page) and 2 (double page) are accepted; in double mode the left page is not
     * flipped, and pages are not rebuilt here.
     */
    public void setViewMode(int mode) {
        switch (mode) {
            case 1:
                this.viewMode = mode;
                this.leftPage.setFlipped(true);
                this.renderer.setViewMode(1);
                return;
            case 2:
                this.viewMode = mode;
                this.leftPage.setFlipped(false);
                this.renderer.setViewMode(2);
                return;
            default:
                return;
        }
    }

}
