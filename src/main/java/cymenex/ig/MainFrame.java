package cymenex.ig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;

import cymenex.es.InitIslanModelFromFile;
import cymenex.es.OutPutDataFiles;
import cymenex.et.IslandModel;

/**
 * Main window: a menu bar over a desktop that holds the simulation, parameter and graphics
 * internal frames, with the current directory shown in a bar along the bottom.
 */
public class MainFrame extends JFrame  {
  
  protected JDesktopPane desktop;
  protected JMenu menu;
  protected JMenu menu2;
  protected JMenu menu3;
  protected JMenuItem item1;
  protected JMenuItem item2;
  protected JMenuItem item3;
  protected JMenuItem item4;
  protected JMenuItem item11;
  protected JMenuItem item12;
  protected JMenuItem item13;
  protected JMenuItem item21;
  protected JMenuItem item22;
  protected JMenuItem itemb4;
  private JMenuBar mb;
  private JLabel cur_dir;
  /**
   * Reference to this frame for the listeners and the splash timer. It is set in the constructor
   * before any listener can fire or showWelcome runs.
   */
  private MainFrame  moi;
  protected IslandModel model;
  protected Entries entries;
  private String current_path;
  protected int height;
  protected int width;
  /**
   * The splash window built by showWelcome and disposed by its timer.
   */
  protected JWindow window;
  /**
   * When false, the splash is skipped and this class never makes the frame visible.
   */
  public boolean is_visible;
    
  /**
   * Main constructor
   * @param String nom - the name of the application
   */
  public MainFrame(String nom, boolean show, IslandModel m) {
    super(nom);
    this.model = m;
    is_visible = show;
    //Look & Feel multiplateforme
    try {
      // The look and feel must be set before any menu or component is created so they all pick it
      // up. If it fails, the error is only printed and the default look and feel stays.
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      SwingUtilities.updateComponentTreeUI(this);
    } catch( UnsupportedLookAndFeelException e ) {
      System.out.println("This Look & Feel is not available on your operating system.");
    } catch( IllegalAccessException e ) {
      System.out.println("This Look & Feel is not available on your operating system.");
    } catch( ClassNotFoundException e ) {
      System.out.println("This Look & Feel was not found.");
    } catch( InstantiationException e ) {
      System.out.println("This Look & Feel cannot be instanciated.");
    } catch( Exception e ) {
      System.out.println("Running error.");
    } // end try
    //Listener pour la Fenetre Principale
    addWindowListener(new MaFenetre_adapter());
    //Mise en place de la fenetre
    setup();
    // Must be set before showWelcome, which centres the splash on moi and uses it again when the
    // timer fires.
    moi = this;
    //Construction du menu Principal
    //Menu Simulations
    menu = new JMenu("Simulations", true);
    menu.setToolTipText("To define the simulation parameters and run them");
    //Menu Graphics
    menu2 =  new JMenu("Graphics", true);
    menu2.setToolTipText("To see the results of simulations");
    menu2.setEnabled(true);
    //Menu Help
    menu3 = new JMenu("Help", true);
    menu3.setToolTipText("A quick help for a first experience of TESD");
    buildItem1();
    buildItem2();
    // The Simulations menu order is New, Open, separator, Run, separator, Quit, so the build calls
    // must stay in this order.
    menu.add(new JSeparator());
    buildItem3();
    menu.add(new JSeparator());
    buildItem4();
    buildItem11();
    buildItem12();
    buildItem13();
    buildItem14();
    buildItem21();
    buildItem22();
    //Barre de menu
    mb = new JMenuBar();
    mb.add(menu);
    mb.add(menu2);
    mb.add(menu3);
    // Must come after the three menus: the glue it adds takes the spare width, so Guide sits at
    // the right edge only if it is added last.
    buildMenubarItem4();
    //Ajout de la barre de menu
    setJMenuBar(mb);
    // Declaration de la zone de travail
    desktop = new JDesktopPane();
    desktop.setBackground( new Color(160,160,160) );
    desktop.setBorder(BorderFactory.createLineBorder(Color.BLACK,2));
    getContentPane().add(desktop, BorderLayout.CENTER);
    //L'option courante
    try {
      // The status label built below shows this path, so the working directory has to be resolved
      // first. Any failure leaves the path as it was.
      if (getCurrentPath() == null || getCurrentPath().equals("") ) {
        setCurrentPath( new File(".").getCanonicalPath() );
      }// end if
    }// do nothing
    catch (Exception e) { };
    // Affichage de l'option courante en bas de la fenetre :
    JPanel state_bar = new JPanel();
    state_bar.setLayout( new GridLayout() );
    cur_dir = new JLabel("Current directory : " + getCurrentPath());
    cur_dir.setFont( new Font("Dialog", Font.PLAIN, 12) );
    state_bar.add(cur_dir);
    state_bar.setVisible(true);
    getContentPane().add(state_bar, BorderLayout.SOUTH);
    //On affiche la page d'accueil
    if (is_visible) {
      showWelcome();
    } // end if
  }// end constructor
  
  /**
   * Shows the splash image for 2000 ms, then shows the main frame and the entrance dialog.
   */
  private void showWelcome() {
    //La fenetre qui apparait au debut de l'application
    window = new JWindow(moi);
    ImageIcon icone = null;
    //On va chercher l'image
    String icone_path= "images/welcome.png";
    URL image_url = MainFrame.class.getResource(icone_path);
    icone = new ImageIcon(image_url);
    JLabel image = new JLabel(icone);
    window.getContentPane().add(image);
    //Mise en place de la fenetre au milieu de la fenetre principale
    int x_moitie = moi.getLocation().x + moi.getWidth() / 2;
    int y_moitie = moi.getLocation().y + moi.getHeight() / 2;
    int x = x_moitie - image.getIcon().getIconWidth() / 2;
    int y = y_moitie - image.getIcon().getIconHeight() / 2;
    window.setSize(icone.getIconWidth(), icone.getIconHeight());
    window.setLocation(x, y);
      // On affiche l'image d'accueil
    window.setVisible(true);
    //et on definit une tache qui doit se faire au bout d'un certain temps
    int delay = 2000;
    //L'action a faire a la terminaison de la tache
    ActionListener taskPerformer = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        //on enleve la visibilite de cette fenetre
        window.dispose();
        //on rend visible la fenetre principale + eventuellement l'input file s'il existe
        moi.setVisible(is_visible);
        //On affiche l'ecran d'accueil
        showEntrance();
      } // end actionPerformed
    };
    // et on defini la tache
    Timer timer = new Timer(delay, taskPerformer);
    // Fire once. If it repeated, the entrance dialog would reopen every 2 seconds.
    timer.setRepeats(false);
    timer.start();
  }// end showWelcome()
  
  /**
   * Fixed 650x490 frame centred on the screen, e.g. 1920x1080 gives (635, 295). On a screen
   * smaller than the frame the position goes negative.
   */
  private void setup() { // Mise en place de la fenetre
    //Taille fixe
    width = 650;
    height = 490;
    this.setSize(width, height);
    // la fenetre au milieu de l'ecran
    Dimension tailleEcran = Toolkit.getDefaultToolkit().getScreenSize();
    int largeurEcran = tailleEcran.width;
    int hauteurEcran = tailleEcran.height;
    // Et on trouve le coin sup. g. de la fenetre principale
    int xPos = (largeurEcran - width) / 2;
    int yPos = (hauteurEcran - height) / 2;
    this.setLocation(xPos, yPos);
  }// end setup()
  
  //L'ecran d'accueil
  private void showEntrance() {
    Entrance welcome = new Entrance(this, true, this);
    // Centres the entrance on the frame's current bounds, not on the screen.
    int welcomeX = (int) getBounds().getCenterX() - welcome.getWidth() / 2;
    int welcomeY = (int) getBounds().getCenterY() - welcome.getHeight() / 2;
    welcome.setLocation(new Point(welcomeX, welcomeY));
    welcome.setVisible(true);
  } // end showEntrance()
  
  //L'item le plus a droite
  private void buildMenubarItem4() {
    itemb4 = new JMenuItem("Guide");
    itemb4.setToolTipText("If you're lost click here!");
    itemb4.setMaximumSize(new Dimension(0, 50));
    itemb4.setBackground(Color.white);
    itemb4.setForeground(Color.red);
    itemb4.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    // Glue soaks up the free width of the bar, pushing the Guide item to the right.
    mb.add(Box.createHorizontalGlue());
    itemb4.addActionListener(new guide_AL());
    mb.add(itemb4);
  }// end buildMenubarItem4()
  
  //L'item 1
  private void buildItem1() {
    item1 = new JMenuItem("New simulation");
    item1.addActionListener(new onLine_AL());
    menu.add(item1);
  }// end buildItem1()
  
  //L'item 2
  private void buildItem2() {
    item2 = new JMenuItem("Open .para file");
    item2.setToolTipText("To open a file with previously defined simulation");
    item2.addActionListener(new inputFile_AL());
    menu.add(item2);
  }// end buildItem2()
  
  //L'item 3
  private void buildItem3() {
    item3 = new JMenuItem("Run");
    item3.addActionListener(new run_AL());
    menu.add(item3);
    // Run stays disabled until a .para file has been opened.
    item3.setEnabled(false);
  }// end buildItem3()
  
  //L'item 4
  private void buildItem4() {
    item4 = new JMenuItem("Quit");
    item4.setToolTipText("Close TESD?");
    item4.addActionListener(new quit_AL());
    menu.add(item4);
  }// end buildItem4()
  
  //L'item 11
  private void buildItem11() {
    // This local hides the field item11, which therefore stays null. The item is reachable only
    // through menu2. The same applies to items 12, 13, 21 and 22.
    JMenuItem item11 = new JMenuItem("Curves");
    item11.setToolTipText("The values of means or variances of copy numbers through generations");
    item11.addActionListener(new curves_AL());
    menu2.add(item11);
  }// end buildItem11()
  
  //L'item 12
  private void buildItem12() {
    JMenuItem item12 = new JMenuItem("Histograms");
    item12.setToolTipText("Distribution of the frequencies of insertions");
    item12.addActionListener(new histo_AL());
    menu2.add(item12);
  }// end buildItem12()
  
  //L'item 13
  private void buildItem13() {
    JMenuItem item13 = new JMenuItem("Maps");
    item13.setToolTipText("Populations as bubbles of size proportionnal to their TE copy number");
    item13.addActionListener(new maps_AL());
    menu2.add(item13);
  }// end buildItem13()
  
  //L'item 14
  private void buildItem14() {
    JMenuItem item14 = new JMenuItem("Animated Map");
    item14.setToolTipText("Like 'Maps' but in a 'movie player' way");
    item14.addActionListener(new mapsanim_AL());
    menu2.add(item14);
  }// end buildItem14()
  
  //L'item 21
  private void buildItem21() {
    JMenuItem item21 = new JMenuItem("Contents");
    item21.addActionListener(new contents_AL());
    menu3.add(item21);
  }// end buildItem21()
  
  //L'item 22
  private void buildItem22() {
    JMenuItem item22 = new JMenuItem("About");
    item22.addActionListener(new about_AL());
    menu3.add(item22);
  }// end buildItem22()
  
  //Les parametres en entrees
  protected void setCurrentPath(String cp) {
    current_path = cp;
    cur_dir.setText("Current Directory: " + getCurrentPath());
  }//end setCurrentPath(String)
  
  protected String getCurrentPath() {
    return current_path;
  }//end getCurrentPath()
  
  /**
   * Keeps a single Entries frame by closing the previous one first. If the close is vetoed, the
   * stack trace is printed and a new frame is still created.
   */
  protected void setEntries() {
    try { // cloture la fenetre si elle a deja existe avant (Pattern Singleton)
      if (entries != null) {
        entries.setClosed(true);
      }// end if
    }// end try
    catch(PropertyVetoException p_e) {
      p_e.printStackTrace();
    }
    entries = new Entries(this); // construction du JInternalFrame
    //Affichage du JInternalFrame dans la fenetre
    desktop.add(entries);
    try {
      entries.setSelected(true); // Essai de le mettre a l'avant plan
    }//do nothing
    catch(PropertyVetoException ve) { };
  }//end setEntries()
  
  /**
   * The default button is "No" (options[1]). If the dialog is dismissed, the choice matches
   * neither branch and nothing happens.
   */
  protected void saveInputFile() throws IOException {
    // On ouvre une fenetre
    String message = "Do you want to save these simulation parameters in a .para file?";
    Object[] options = {"Yes", "No"};
    int choice = JOptionPane.showOptionDialog(moi, message, "", JOptionPane.YES_NO_OPTION
          , JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
    if (choice == JOptionPane.YES_OPTION) {
      try { // sauvegarde des parametres
        // The file name is nomFic1 with ".para" appended, e.g. "run1" is saved as "run1.para".
        OutPutDataFiles.saveParameters(model, new File(model.nomFic1 + ".para"));
      }// end try
      catch (IOException io_exception) {
        JOptionPane.showMessageDialog(moi, "The parameters can't be saved:\n" + io_exception.getMessage(), "", JOptionPane.ERROR_MESSAGE);
        // If saving fails, the simulation form is not opened.
        return;
      }
      SimulationForm next_form = new SimulationForm(moi, true, moi);
      int next_formX = (int) getBounds().getCenterX() - next_form.getWidth() / 2;
      int next_formY = (int) getBounds().getCenterY() - next_form.getHeight() / 2;
      next_form.setLocation(new Point(next_formX, next_formY));
      next_form.setVisible(true);
      
    }
    else if (choice == JOptionPane.NO_OPTION) {
      //direct run simulation
      Simulation uneSimule = new Simulation(moi);
      moi.desktop.add(uneSimule);
      try {
        uneSimule.setSelected(true);
      } catch(PropertyVetoException ve) { }
    }
  }// end saveInputFile()
  
  //Repond au clic sur l'item 'About'
  private class about_AL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // The arguments make it resizable, closable, maximizable and iconifiable, but resizing is
      // turned off again below. Each click adds a new About frame.
      JInternalFrame about = new JInternalFrame("About TESD", true, true, true, true);
      about.setVisible(true);
      about.setLocation(new Point(5, 5));
      about.setSize(600, 460);
      about.setResizable(false);
      
      JEditorPane text_pane = new JEditorPane();
      
      desktop.add(about);
      about.getContentPane().add(text_pane, BorderLayout.CENTER);
      
      try {
        URL about_url = MainFrame.class.getResource("images/About.html");
        text_pane.setPage(about_url);
        about.setSelected(true);
      } catch (IOException ex) {
        // If the page cannot be loaded, the exception text is shown in place of it.
        text_pane.setText(ex.toString());
      } catch (PropertyVetoException E) { }
    } // end actionPerformed
  } // end about_AL
  
  //Repond au clic sur l'item 'Contents'
  private class contents_AL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      HelpSet helpset = null;
      ClassLoader loader = MainFrame.class.getClassLoader();
      
      try {
        // The help set is looked up on the class path through this class's loader.
        URL url = HelpSet.findHelpSet(loader, "help_helpset.hs");
        helpset = new HelpSet(null, url);
      }// end try
      catch (Exception ev) {
        System.err.println( "API Help Set not found");
      }
      HelpBroker help_content = helpset.createHelpBroker();
      help_content.setDisplayed(true);
      help_content.setFont( new Font("Dialog", Font.PLAIN, 12) );
      help_content.setLocation( new Point(moi.getLocation().x + 20, moi.getLocation().y + 50) );
      // Uses the fixed size from setup rather than the current frame size: width 650-40 = 610,
      // height 490, placed 20 px right of and 50 px below the frame's corner.
      help_content.setSize( new Dimension(moi.width - 40, moi.height) );
      help_content.setCurrentID("welcome");
    } // end contents_AL actionPerformed
  }// end contents_AL
  
  //Repond a l'item 'Animated Map'
  private class mapsanim_AL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      MapsAnim map = new MapsAnim(moi,"");
      // The dispose flag on the map tells whether it should be shown. If it is set, the frame is
      // disposed without being added to the desktop.
      if (!map.dispose) {
        map.setVisible(true);
        desktop.add(map);
        try {
          map.setSelected(true);
        }
        catch(PropertyVetoException E){}
      }
      else {
        map.dispose();
      }
    }
  }
  
  //Repond a l'item 'Map'
  private class  maps_AL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Graphiques map = new Maps(moi, "");
      if (!map.dispose) {
        map.setVisible(true);
        desktop.add(map);
        try {
          map.setSelected(true);
        }
        catch(PropertyVetoException E){E.printStackTrace();}
      }
    }
  }
  
  //Repond a l'item 'Histograms
  private class histo_AL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Histograms histogram = new Histograms(moi,"");
      if (!histogram.dispose) {
        histogram.setVisible(true);
        desktop.add(histogram);
        try {
          histogram.setSelected(true);
        }
        catch(PropertyVetoException E){}
      }
    }
  }
  
  //Repond a l'item 'Curves
  private class curves_AL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      Curves curve = new Curves(moi, "");
      if (!curve.dispose) {
        curve.setVisible(true);
        desktop.add(curve);
        try {
          curve.setSelected(true);
        }
        catch(PropertyVetoException E){}
      }
      else {
        curve.dispose();
      }
    }
  }
  
  //Repond a l'item 'Quit'
  private class quit_AL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // On envoie un 'WindowEvent' comme si on avait clique sur la croix
      moi.processWindowEvent(new WindowEvent(moi, WindowEvent.WINDOW_CLOSING));
    }
  }
  
  //Repond a l'item 'Run'
  private class run_AL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // Each click adds a new Simulation frame to the desktop.
      Simulation uneSimule = new Simulation(moi);
      desktop.add(uneSimule);
      try {
        uneSimule.setSelected(true);
      } catch(PropertyVetoException ve) { }
    }
  }
  
  //Repond a l'item 'Open .para file'
  private class inputFile_AL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
        String file="";
        //On ouvre donc une boite de dialogue qui permet de choisir le repertoire 
        //ou se trouve le fichier parametres
        JFileChooser chooser = new JFileChooser();
        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("para");
        filter.setDescription("Simulation's parameters file");
        chooser.setFileFilter(filter);
        if (moi.getCurrentPath() != null) { // si l'option courante existe
            chooser.setCurrentDirectory(new File(moi.getCurrentPath()));
        }
        int return_value = chooser.showDialog(moi, null);
        if (return_value == JFileChooser.APPROVE_OPTION ){
          // An absolute path always contains a separator, so the substring below cannot get -1.
          // For example "/home/u/run1.para" gives the directory "/home/u" and the simulation name
          // "/home/u/run1".
          file = chooser.getSelectedFile().getAbsolutePath();
          // Met a jour l'etiquette servant a determiner l'option courante
          //"file.separator" pour determiner comment singulariser le fichier ...
          moi.setCurrentPath(file.substring(0, file.lastIndexOf(System.getProperty("file.separator")) ) );
          String simul_name = file.endsWith(".para") ? file.substring(0, file.lastIndexOf(".para")) : file;
          // The model names must be set before initModel reads them. setEntries follows so the
          // Entries frame is built from the loaded values.
          moi.model.nomFic1 = file;
          moi.model.nomFic2 = simul_name;
          InitIslanModelFromFile.initModel(moi.model);
          moi.setEntries();
          // A loaded parameter file is what enables Run and the Simulations menu again.
          moi.item3.setEnabled(true);
          moi.menu.setEnabled(true);
          new SimulationForm(moi, true, moi);
          OutPutDataFiles.checkExistingOutputFiles(new File(file));
          Simulation.initMeters();
        } // end if : return_value
      }
  }
  
  //Repond a l'item 'New Simulation'
  private class onLine_AL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      //on essai de supprimer le fichier 'On Line'
      try {
        // Removes the file left by a previous online simulation before starting a new one.
        // delete's result is ignored, and a SecurityException is only printed.
        if (moi.model.modelFile != null) { // S'il existe deja un fichier OnLine
          moi.model.modelFile.delete(); // on le supprime
        } // end if
      }
      catch(SecurityException sec_exc) {
        sec_exc.printStackTrace();
      }
      OnLine on_line = new OnLine(moi);
      desktop.add(on_line);
      try {
        on_line.setSelected(true);
      }
      catch(PropertyVetoException ve) {}
      // The Simulations menu and Run are disabled here. Opening a .para file enables them again.
      menu.setEnabled(false);
      item3.setEnabled(false);
      Simulation.initMeters();
    }
  }
  
  //Repond au clic sur le bouton 'Guide'
  private class guide_AL implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      showEntrance();
    }
  }
  
  //Repond au clic sur la croix de fenetre principale
  private class MaFenetre_adapter extends WindowAdapter {
    /**
     * Only deletes the online file. Closing or exiting is left to the frame's close operation.
     */
    public void windowClosing(WindowEvent e) {
      //la on supprime le fichier 'On Line'
      try {
        if (moi.model.modelFile != null) { // S'il existe deja un fichier OnLine
          moi.model.modelFile.delete(); // on le supprime
        } // end if
      }
      catch(SecurityException sec_exc) {
        sec_exc.getMessage();
      }
    }// end windowClosing
  }// end MaFenetre_adapter
}// end MainFrame
