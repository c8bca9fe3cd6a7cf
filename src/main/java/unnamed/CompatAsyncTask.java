/*
 * Runs background work on a thread pool and delivers the result through a Handler, with a volatile
 * status moving from PENDING to RUNNING to FINISHED. executeOnExecutor marks the task running,
 * calls onPreExecute on the caller's thread, hands the params to the worker and submits the
 * future. postResult then posts a message that ResultHandler turns into onPostExecute or
 * onCancelled before marking the task FINISHED. All instances share the executors and one
 * rejection handler, which evicts the oldest queued job to make room for a new one.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CompatAsyncTask<Params, Progress, Result> implements Rejectable {
  /**
   * Static fields initialise in textual order, so these must stay above the executors built from
   * them; a null factory, queue or handler makes ThreadPoolExecutor throw during class loading.
   */
  private static final ThreadFactory serialThreadFactory = new SerialThreadFactory();
  private static RejectedTaskHandler rejectionHandler = new RejectedTaskHandler();
  private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
  private static final ThreadFactory parallelThreadFactory = new ParallelThreadFactory();

  public static ExecutorService createSerialExecutor() {
    // One thread and ten queue slots: tasks run one at a time, and a new task arriving while ten
    // are waiting goes to the rejection handler.
    return new ThreadPoolExecutor(
      1,
      1,
      0,
      TimeUnit.MILLISECONDS,
      new LinkedBlockingQueue<Runnable>(10),
      serialThreadFactory,
      rejectionHandler
    );
  }

  // The pool sizes are fixed; the arguments are not used.
  public static ExecutorService createParallelExecutor(int maxPoolSize, int specialPoolSize) {
    int corePoolSize = 3;
    int keepAliveTime = 1;
    // Three threads and three queue slots hold six tasks, three running and three waiting; the
    // seventh goes to the rejection handler.
    return new ThreadPoolExecutor(
      corePoolSize,
      corePoolSize,
      keepAliveTime,
      TimeUnit.SECONDS,
      new LinkedBlockingQueue<Runnable>(corePoolSize),
      parallelThreadFactory,
      rejectionHandler
    );
  }

  public static final ExecutorService serialExecutor = createSerialExecutor();
  /**
   * Threads beyond the five core ones start only once the ten-slot queue is full, so the sixteenth
   * concurrent task starts a sixth thread; rejection begins past 128 running and 10 waiting.
   */
  public static final ExecutorService parallelExecutor = new ThreadPoolExecutor(
    5,
    128,
    1,
    TimeUnit.SECONDS,
    workQueue,
    parallelThreadFactory,
    rejectionHandler
  );
  static final Logger LOG = new Logger("food");

  /**
   * The no-argument Handler constructor binds to the Looper of the thread that initialises this
   * class, so result callbacks run on that thread and it must have a Looper.
   */
  private static final ResultHandler handler = new ResultHandler();
  @Override
  public void onRejected() {} //Callback if an overloaded state occurs

  private volatile AsyncTask.Status status = AsyncTask.Status.PENDING;
  /**
   * postResultIfNotInvoked posts only while this is false.
   */
  final AtomicBoolean taskInvoked = new AtomicBoolean();
  private final TaskWorker<Params, Result> worker = new InitialWorker(this);
  private final FutureTask<Result> future = new TaskFutureImpl(this, worker, this);

  static void postResultIfNotInvoked(CompatAsyncTask task, Object result) {
    if (!task.taskInvoked.get()) {
      task.postResult(result);
    }
  }

  final Result postResult(Result result) {
    handler.obtainMessage(1, new TaskResult<Result>(this, result)).sendToTarget();
    return result;
  }

  protected void onPreExecute() {
  }

  protected abstract Result doInBackground(Params... params);

  protected void onPostExecute(Result result) {
  }

  protected static void onProgressUpdate() {
  }

  protected void onCancelled() {
  }

  public final boolean cancel(boolean mayInterruptIfRunning) {
    // Cancels the future with interruption; returns false if it already finished or was already
    // cancelled.
    return this.future.cancel(true);
  }

  @Deprecated
  public final CompatAsyncTask<Params, Progress, Result> execute(Params... params) {
    return this.executeOnExecutor(serialExecutor, params);
  }

  public final CompatAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
    // Only a PENDING task may start; RUNNING and FINISHED both throw, so each instance runs at
    // most once.
    if (this.status != AsyncTask.Status.PENDING) {
      switch (this.status) {
        case RUNNING: {
          throw new IllegalStateException(
            "Cannot executeOnMultiThreaded task: the task is already running."
          );
        }
        case FINISHED: {
          throw new IllegalStateException(
            "Cannot executeOnMultiThreaded task: the task has already been executed "
              + "(a task can be executed only once)"
          );
        }
      }
    }
    this.status = AsyncTask.Status.RUNNING;
    // set status => RUNNING
    this.onPreExecute();
    // Params must be set before submission; handing the future to the executor makes this write
    // visible to the pool thread that runs the worker.
    this.worker.params = params;
    executor.execute(this.future);
    return this;
  }

  private static final class ResultHandler extends Handler {
    private ResultHandler() {
    }

    @Override
    public final void handleMessage(Message message) {
      final TaskResult<?> obj = (TaskResult<?>) message.obj;
      switch (message.what) {
        // A cancelled future gets onCancelled instead of onPostExecute; either way the task ends
        // FINISHED.
        case 1: {
          if (obj.task.future.isCancelled()) {
            obj.task.onCancelled();
          } else {
            obj.task.onPostExecute(obj.data[0]);
          }
          obj.task.status = AsyncTask.Status.FINISHED;
          // set status => FINISHED
          break;
        }
        case 2: {
          CompatAsyncTask.onProgressUpdate();
          break;
        }
      }
    }
  }

  static final class RejectedTaskHandler implements RejectedExecutionHandler {
    public RejectedTaskHandler() {
    }

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
      // After shutdown the new task is dropped. Otherwise the oldest queued job is evicted and the
      // new one resubmitted, which can re-enter this handler if the freed slot was taken
      // meanwhile; the evicted job gets onRejected if it is Rejectable, and an empty queue yields
      // null, which fails that check.
      if (!executor.isShutdown()) {
        final Runnable polled = executor.getQueue().poll();
        executor.execute(runnable);
        if (DebugUtils.isDebug()) {
          LOG.warn("rejectedExecution " + polled);
        }
        if (polled instanceof Rejectable) {
          ((Rejectable) polled).onRejected();
        }
      }
    }
  }

  private abstract static class TaskWorker<Params, Result> implements Callable<Result> {
    Params[] params;

    private TaskWorker() {
    }
  }

  private static final class TaskResult<Data> {
    final CompatAsyncTask task;

    /**
     * postResult passes one value, so index 0 holds the result.
     */
    final Data[] data;

    TaskResult(CompatAsyncTask task, Data... data) {
      this.task = task;
      this.data = data;
    }
  }

  /**
   * Forwards onRejected to its listener, so an evicted future can notify the object that owns it.
   */
  static class RejectableFutureTask<V> extends FutureTask<V> implements Rejectable {
    public Rejectable listener;

    public RejectableFutureTask(Callable<V> callable, Rejectable listener) {
      super(callable);
      this.listener = listener;
    }

    @Override
    public final void onRejected() {
       listener.onRejected();
    }
  }
}
