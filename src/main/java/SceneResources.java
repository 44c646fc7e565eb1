import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;

/**
 * Static holder for the shared M3G world, camera, light, backgrounds, models and HUD images; each
 * array lines up with its path list.
 */
public final class SceneResources {

// World, camera and light
  public static World world;
  public static Camera camera = new Camera();
  public static Light light = new Light();
  



// .m3g model paths
private static String[] modelPaths = {
	"/m3g/santa.m3g", "/m3g/bonus.m3g",
	"/m3g/finish.m3g", "/m3g/platform.m3g",
	"/m3g/tree.m3g", "/m3g/title.m3g",
	"/m3g/flags.m3g", "/m3g/truba.m3g", 
	"/m3g/stop.m3g",
};

// User ids of the model groups inside each .m3g file
private static int[] modelNodeIds = { 138,  17 ,	17, 17, 17, 102, 37,17,22 };
/**
 * Filled by loadModel from the path and user id at the same index.
 */
public static Group[] modelGroups =  new Group[modelPaths.length];


public static String[] imagePaths = {
	"/images/numbers.png", "/images/santa.png",
	"/images/gift.png", "/images/background.png",
	"/images/card.png"
	};
public static Image[] images = new Image[imagePaths.length];

// Background objects
public static Background backgroundNoClear = new Background();
public static Background backgroundDepthClear = new Background();

// Initialize the world, camera, light, and background
public static final void initScene() {
    // Neither background clears colour, so rendering the world keeps pixels already drawn; the
    // second clears depth only.
    backgroundNoClear.setDepthClearEnable(false);
    backgroundNoClear.setColorClearEnable(false);
    backgroundDepthClear.setDepthClearEnable(true);
    backgroundDepthClear.setColorClearEnable(false);
    
    // The camera must be in the world and active before the world can be rendered.
    world = new World();
    world.addChild(camera);
    world.setActiveCamera(camera);
    
    // Configure the main light source
    light.setColor(0xFFFFFF);
    light.setMode(Light.AMBIENT);
    light.setIntensity(0.85f);
    light.setRenderingEnable(true);
    world.addChild(light);
    world.setBackground(backgroundNoClear);
    
    // run calls initScene first, so everything is loaded before the game loop starts.
    loadNext();
}

// Updates the camera projection setting based on current canvas aspect ratio
public static final void updateProjection() {
    float aspectRatio = (float)SantaGameCanvas.screenWidth / SantaGameCanvas.screenHeight;
    
    camera.setPerspective(45.0f, // field of view
                          aspectRatio, // aspect ratio
                          0.00024414062f, // near plane
                          100.0f // far plane
                          );
}

// Loads images and models
public static final boolean loadNext() {
    System.out.println("RM.loadNext... start");
    
    // One failure ends both loops; whatever did load is still scaled and stripped below.
    try {
        // Load the images
        for(int i = 0; i < images.length; i++) {
            // Loaded entries are skipped, so a repeat call only fills the gaps.
            if (images[i] == null)
            	images[i] = Image.createImage(imagePaths[i]);
        }
        
        // Load the models
        for(int i = 0; i < modelGroups.length; i++) {
            if (modelGroups[i] == null)
            	loadModel(i);
        }
        
    } catch (Exception e) {
        e.printStackTrace();
    }
        
    System.out.println("RM.loadNext... stop");

    // Uniform scale first, then index 4 is overridden; setModelScale doubles index 1, giving 0.25.
    SceneResources.scaleAllModels(0.125f);
    setModelScale(modelGroups[4],0.03f);

    // Strip the lights and cameras that came with the model files
    removeLightsFromAll();
	removeCamerasFromAll();

	try {
		// Holds the game thread for two seconds before the loop begins.
		Thread.sleep(2000);
	} catch (InterruptedException e) {
		e.printStackTrace();
	}
	
    return true;
}

// Recursively removes lights from the group
public static final void removeLights(Group g) {
    if (g == null)
    	return;
    
    for(int i = 0; i < g.getChildCount(); i++) {
        Node child;
        if ( !((child = g.getChild(i)) instanceof Group) ) {
            if (child instanceof Light) {
				g.removeChild(child);
				// Removal shifts later children down one slot, so the same index is checked again.
				i--;
			}
        } else {
        	removeLights((Group)child);
        }
    }
}

public static final void removeLightsFromAll() {
    for(int i = 0; i < modelGroups.length; i++)
    	removeLights(modelGroups[i]);
}

public static final void releaseResources() {
    // Release the models
    for(int i = 0; i < modelGroups.length; i++) {
        if (modelGroups[i] != null)
        	modelGroups[i] = null;
    }
    
    // Release the images
    for(int i = 0; i < images.length; i++)
        images[i] = null;
    
    // Hints collection of the dropped models and images.
    System.gc();
}

// Loads the given model and modifies the world
private static void loadModel(int index) {
	World w = loadWorld(modelPaths[index]);
	
	// An M3G node has one parent, so the group leaves its loaded world before joining the shared
	// one.
	modelGroups[index] = (Group)w.find(modelNodeIds[index]);
	
	w.removeChild(modelGroups[index]); 
	
	world.addChild(modelGroups[index]);
	// Hidden until the game enables it.
	modelGroups[index].setRenderingEnable(false);
}

// Loads an .m3g file and returns the World it contains
private static World loadWorld(String filename) {
	System.out.println("RM.getWorld ( "+filename+" )");
	
	// Stays null if the file has no World or cannot be read; the last World in the file wins.
	World result = null;
	try {
		Object3D w[] = Loader.load(filename);

		// Return the world object
		for (int i = 0; i < w.length; i++)
			if (w[i] instanceof World )
				result = (World)w[i]; 
	} catch (IOException e)
	{
		e.printStackTrace();
	}
	
	return result;
}

public static final void setModelScale(Group m, float scale) {
	if (m == null) {
		return;
	}
	// Index 1 always gets twice the requested scale.
	if (m == SceneResources.modelGroups[1]) {
		scale *= 2f;
	}
	m.setScale(scale, scale, scale);
}

public static final void scaleAllModels(float scale) {
    for(int i = 0; i < modelGroups.length; i++) {
    	setModelScale(modelGroups[i], scale);
    }
}


// Recursively removes cameras from the group
public static final void removeCameras(Group g) {
    if (g == null)
    	return;
    
    for(int i = 0; i < g.getChildCount(); i++) {
        Node child;
        
        if ( !((child = g.getChild(i)) instanceof Group) ) {
            if (child instanceof Camera) {
				g.removeChild(child);
				// Removal shifts later children down one slot, so the same index is checked again.
				i--;
			}            
        } else {
        	removeCameras((Group)child);
        }
    }
}

public static final void removeCamerasFromAll() {
    for(int i = 0; i < modelGroups.length; i++)
    	removeCameras(modelGroups[i]);
}

}
