package se.obteza.humlan.linkcheck;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLHandshakeException;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.ca.CaSearchResCon;

public class LinkCheck {

    static Logger logger = Logger.getLogger(LinkCheck.class);

    /** Statuskod som uddelas om anslutningsfel.*/
    public static final int NO_CONNECTION = 1;

    /** Statuskod som uddelas om man inte kan läsa statuskoden för den 
     * kontrollerade länken.*/
    public static final int NO_STATUS = 2;

    /** Statuskod som uddelas om den kontrollerade länken saknar giltigt
     * format.*/
    public static final int MALFORMED_URL = 3;

    /** Statuskod som uddelas om felaktigt certifikat.*/
    public static final int CERTIFIKAT_ERROR = 4;

    /** Iterator which will give links to check. */
    private Iterator<CaSearchResCon> linkIterator;

    /** Number of workers. */
    private int numberOfWorkers;

    /** Everyone interested in the result of the check. */
    private Set<LinkCheckListener> listeners = new HashSet<>();

    private List<Worker> workers = new LinkedList<>();

    /** Workers of the current session that have not yet finished. */
    private final AtomicInteger remainingWorkers = new AtomicInteger();
    
    ThreadGroup threadGroup;


    /**
     *
     * @param numberOfWorkers number of worker threads to use.
     */
    public LinkCheck(int numberOfWorkers) {
        this.numberOfWorkers = numberOfWorkers;
    }

    /**
     * Initiates a link checking session.
     * Worker threads are fired up and the check goes on in the background. 
     *
     * @param linkIterator Iterator which will provide urls to check.
     * @param oneByOne If false => will wait to return til checking is done.
     *
     * @throws IllegalStateException if already running
     */
    public void checkLinks(Iterator<CaSearchResCon> linkIterator, boolean oneByOne) {
        // A leftover group with live threads means a session is still running; a finished group
        // (activeCount 0) may be replaced.
        if ((threadGroup != null) && (threadGroup.activeCount() > 0))
            throw new IllegalStateException("Linkcheck already running!");

        logger.debug("Starting checkLinks");
        this.linkIterator = linkIterator;
        // Each session gets a fresh group so activeCount counts only this session's workers, but
        // the workers list is never cleared and keeps growing across sessions.
        threadGroup = new ThreadGroup("LinkCheckGroup");
        logger.info("Starting check.");

        // With numberOfWorkers of 0 no thread starts, the wait loop exits at once and no
        // completion event is dispatched.
        remainingWorkers.set(numberOfWorkers);
        for (int i = 0; i < numberOfWorkers; i++) {
            Worker worker = new Worker();
            workers.add(worker);
            Thread thread = new Thread(threadGroup, worker);
            thread.start();
        }
        
        if (!oneByOne) {
            // Polls once a second; activeCount is an estimate, so return may lag the last worker
            // by up to a second.
            while (threadGroup.activeCount() > 0) {
                try {
                    final int SLEEP_TIME = 1000;
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    // Ignored
                }
            }
            logger.info("Checking done.");            
        } else {
            logger.info("Checking started.");
        }
    }


    /** Stop the check session. Normally workers stop when all links are checked.*/
    public void stop(){
        for (Worker worker : workers) {
            worker.stop();
        }
        // Completion is dispatched here even if a worker later reports it too, so listeners can
        // see checkCompleted twice.
        dispatchCheckCompleted();
    }

    /**
     * Ad hoc check ...
     *
     * @param link link to be checked.
     *
     *
     * @return true if ok, false otherwise
     */
    public boolean checkLink(URL link) {
        Worker worker = new Worker();
        // Runs on the caller's thread with no record, so the result carries a null catIdInt.
        return worker.checkLink(link);
    }


    /**
     * Controls the flow of links to worker threads - 
     * returns next link or null if no more..
     *
     * @return CaSearchResCon
     */
    synchronized CaSearchResCon nextLink() {
        if (linkIterator.hasNext()) {
             CaSearchResCon caSearchResCon = linkIterator.next();
             return caSearchResCon;
        }

        return null;
    }

    
    /**
     * Add listener 
     * 
     * @param linkCheckListener
     */
    public void addLinkCheckListener(LinkCheckListener linkCheckListener) {
        listeners.add(linkCheckListener);
    }

    
    /**
     * Remove listener
     *
     * @param linkCheckListener
     */
    public void removeLinkCheckListener(LinkCheckListener linkCheckListener) {
        listeners.remove(linkCheckListener);
    }


    /**
     * 
     * @param link
     * @param statusCode
     * @param data
     * @param catIdInt
     */
    void dispatchLinkFailed(URL link, int statusCode, String data, Integer catIdInt) {
        // Listeners are called on the worker thread that found the failure, so they must be safe
        // to call from several threads.
        LinkCheckEvent evt = new LinkCheckEvent(this, link, statusCode, data, catIdInt);
        logger.debug("Link failed: " + evt);
        for (LinkCheckListener listener : listeners) {
            listener.linkFailed(evt, link.toString());
        }
    }


    
    /**
     *
     * @param link
     * @param statusCode
     * @param data
     * @param catIdInt
     */
    void dispatchLinkSucceded(URL link, int statusCode, String data, Integer catIdInt) {
        LinkCheckEvent evt = new LinkCheckEvent(this, link, statusCode, data, catIdInt);
        logger.debug("Link succeded: " + evt);
        for (LinkCheckListener listener : listeners) {
            listener.linkSucceded(evt);
        }
    }


    
    void dispatchCheckCompleted() {
        // Completion carries no link and status 0.
        LinkCheckEvent evt = new LinkCheckEvent(this, null, 0);
        logger.debug("Check completed: " + evt);
        for (LinkCheckListener listener : listeners) {
            listener.checkCompleted(evt);
        }
    }
    

    /**
     * Checks one link and calls dispatch methods in LinkCheck instance.
     *
     */
    private class Worker implements Runnable {

        /**
         * Not volatile; stop() relies on the interrupt as well as this flag.
         */
        private boolean running = true;
        private Thread thread;

        public void run() {
            thread = Thread.currentThread();

            try {
                CaSearchResCon caSearchResCon = nextLink();
                // Only a null from nextLink ends this worker; a record with an empty urlList has
                // nothing to check, and the worker goes on to the next record.
                while (running && caSearchResCon != null) {
                    checkLink(caSearchResCon);
                    caSearchResCon = nextLink();
                }
            } finally {
                // The last running worker reports completion, also when a worker ended on an
                // exception (a link that is not http, for example).
                if (remainingWorkers.decrementAndGet() == 0) {
                    dispatchCheckCompleted();
                }
            }
        }

        public void stop() {
            running = false;
            // thread is null if stop() runs before run() has started, which throws
            // NullPointerException.
            thread.interrupt();
        }

        /**
         *
         * @param link
         *
         * @return true if ok, false otherwise
         */
        boolean checkLink(URL link) {
            try {

                final HttpURLConnection connection = (HttpURLConnection) link.openConnection();
                connection.setUseCaches(false);
                connection.connect();

                return checkHeaders(connection,null);
            } catch (IOException ex) {
                // Only the connect phase reaches here; response-read failures become NO_STATUS
                // inside checkHeaders.
                dispatchLinkFailed(link, NO_CONNECTION, null, null);
                return false;
            }
        }
        
        /**
         * Every URL of the record is checked and reported separately; the return value is always
         * true.
         */
        private boolean checkLink(CaSearchResCon caSearchResCon) {
            URL url = null;
            Iterator<URL> iter = caSearchResCon.urlList.iterator();
            while (iter.hasNext()) {
                try {
                    url = iter.next();

                    final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    connection.connect();
                    checkHeaders(connection,caSearchResCon);
                } catch (SSLHandshakeException ec) {
                    logger.debug("IOException : " + ec.getMessage());
                    dispatchLinkFailed(url, CERTIFIKAT_ERROR, ec.getMessage(), caSearchResCon.catIdInt);
                } catch (IOException ex) {
                    logger.debug("IOException : " + ex.getMessage());
                    dispatchLinkFailed(url, NO_CONNECTION, ex.getMessage(), caSearchResCon.catIdInt);
                }
            }
            return true;
        }

        /**
         *
         * @param connection
         * @param caSearchResCon
         *
         */
        private boolean checkHeaders(HttpURLConnection connection,CaSearchResCon caSearchResCon) {
            try {
                // Redirects are followed by default for the same protocol, so the status and
                // getURL() may belong to the final target.
                final int status = connection.getResponseCode();
                // Any 2xx counts as success, e.g. 200 or 204.
                if (status >= 200 && status < 300) {
                    if (caSearchResCon!=null)
                        dispatchLinkSucceded(connection.getURL(), status,null,caSearchResCon.catIdInt);
                    else
                        dispatchLinkSucceded(connection.getURL(), status,null,null);
                    return true;
                }
                else if (status >= 301 && status < 301) {
                    final String location = connection.getHeaderField("Location");
                    if (caSearchResCon!=null)
                        dispatchLinkFailed(connection.getURL(), status, location,caSearchResCon.catIdInt);
                    else
                        dispatchLinkFailed(connection.getURL(), status, location,null);
                    return false;
                }
                else {
                    URL link = connection.getURL();
                    Integer id = null;
                    if (caSearchResCon!=null)
                        id = caSearchResCon.catIdInt;
                    // Real HTTP codes and the constants 1 to 4 share the statusCode field; the
                    // constants never clash because HTTP codes start at 100.
                    dispatchLinkFailed(link, status, "", id);
                    return false;
                }
            } catch (IOException ex) {
                // Reading the status failed after a successful connect, e.g. a connection reset or
                // timeout.
                if (caSearchResCon!=null)
                    dispatchLinkFailed(connection.getURL(), NO_STATUS, null,caSearchResCon.catIdInt);
                else
                   dispatchLinkFailed(connection.getURL(), NO_STATUS, null, null);
                return false;
            }
        }
    }  
}
