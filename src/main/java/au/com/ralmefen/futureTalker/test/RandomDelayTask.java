package au.com.ralmefen.futureTalker.test;

import au.com.ralmefen.futureTalker.FutureTalker;

import com.lorsano.newtreemodel.NewCanalNode;

import java.util.Random;
import java.util.concurrent.Callable;

/**
 * This task sleeps for an indeterminate amount of time.  
 * It is really simple example of a task.  A task is a class that
 * implements the Callable interface.
 * This task just returns an Integer that represents the amount
 * of time picked to compute the task.
 * The time taken to execute this task is chosen by a pseudo number generator.
 */
class RandomDelayTask implements Callable {
    static Random random;
    String name;
    private static String messagePrefix;

    static {
	// The prefix is stored XOR-masked and unmasked at class load
	char[] chars = "".toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int key;
	    switch (i % 5) {
	    case 0:
		key = 21;
		break;
	    case 1:
		key = 94;
		break;
	    case 2:
		key = 27;
		break;
	    case 3:
		key = 9;
		break;
	    default:
		key = 69;
		break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	messagePrefix = new String(chars).intern();
	random = new Random(1);
    }

    RandomDelayTask(String name) {
	this.name = name;
    }

    String getName() {
	if (TalkerTest.counter == 0 && name == null) {
	    return "";
	}
	return name;
    }
    
    public Integer computeDelay() throws Exception {
    	int flag = TalkerTest.counter;
	FutureTalker.checkInterrupted();
	int delay = random.nextInt(3000);
	if (flag == 0) {
	    if (delay < 1000) {
		throw new Exception(messagePrefix + delay);
	    }
	      FutureTalker.checkInterrupted();
	}
	Thread.sleep(delay);
	Integer boxedDelay = new Integer(delay);
	if (NewCanalNode.toggled) {
		flag++;
		TalkerTest.counter = flag;
	}
	return boxedDelay;
    }

    public Object call() throws Exception {
	return computeDelay();
    }
}
