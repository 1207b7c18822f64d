package zirc.threads;

import java.util.LinkedList;

/**
 * exécute les threads restant les un après les autres.
 */
public class ThreadProcessor extends Thread{

    private LinkedList threadArray;
    private boolean isRunning;
    private boolean arret;
    /**
     * constructeur de la classe
     */
    public ThreadProcessor() {
        threadArray = new LinkedList();
    }



    /**
     * met en place un nouveau thread dans le tableau de threads
     * @param _thread
     */
    public void addThread(PseudoThread _thread) {
        threadArray.add(_thread);
        if(isRunning == false){
            // run() is called directly, so the queue is drained in the calling thread before
            // addThread returns.
            run();
        }
    }



    /**
     * entry point
     */
    public void run() {
        isRunning = true;
        PseudoThread tache;
        while(threadArray.size() > 0){
            isRunning = true;

            tache = (PseudoThread)threadArray.get(0);
            tache.go();
            // The task is removed only after go() returns. Tasks added meanwhile are picked up by
            // this same loop.
            threadArray.remove(tache);

            synchronized(this){
                try {
                    // There is a half-second pause between tasks.
                    this.wait(500);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
        isRunning = false;
    }
}
