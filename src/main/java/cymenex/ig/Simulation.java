/*
 * Shows a window that runs the simulation of a copy of the current island model on a low-priority
 * worker thread, with a progress bar and Start and Stop buttons. Two static counters are shared by
 * all windows. One counts open windows; it staggers their positions and keeps menu items item1 and
 * item2 disabled while any window is open. The other counts started runs; it sets the output name
 * suffix and triggers the model copy on the first run. The worker and the Swing thread share the
 * volatile arret flag. Each run ends on the Swing thread with an error dialog or a
 * GraphicsDisplay, then clears th so Start works again.
 */
package cymenex.ig;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import cymenex.es.CopyAndPasteIslandModel;
import cymenex.et.IslandModel;

public class Simulation extends JInternalFrame {

    /**
     * Number of open Simulation windows: incremented in the constructor, decremented when a window
     * closes, and item1/item2 are re-enabled when it returns to zero.
     */
    private static int compteur = 0;

    /**
     * Number of runs started in all windows since the last initMeters; the first run does the
     * model copy, and each run uses the value in its ".simul" suffix.
     */
    private static int numero = 0;

    // booleen indiquant si l'arrêt a été demmandé (lu par le thread de simulation)
    private volatile boolean arret = false;

    // lien à la MainFrame
    private MainFrame super_frame;

    /**
     * Worker of the current run; while it is non-null, debuter returns at once, and it is set back
     * to null on the Swing thread when the run finishes.
     */
    private Thread th;

    // le fichier de sortie
    private FileWriter sorties;

    // bar de progression de la simulation
    private JProgressBar progressBar;

    // information sur la simulation en cours
    private JLabel info;


    // copie du modèle utilisée pour la simulation
    private IslandModel modelSimule;
  
    // affichage graphique
    private GraphicsDisplay graphs;



    /**
     * Fenêtre de simulation.
     */
    public Simulation(MainFrame super_frame) {
	super("Simulation", false, true, false, false);
	this.setsuperFrame(super_frame);
	this.super_frame.entries.upDate();

	this.getsuperFrame().item1.setEnabled(false);
	this.getsuperFrame().item2.setEnabled(false);
	this.setBackground(this.getsuperFrame().getJMenuBar().getBackground());

	// ajout d'un adapteur pour détecter la fermeture de la fenêtre
	this.addInternalFrameListener(new InternalFrameAdapter() {

		public void internalFrameClosing(InternalFrameEvent e) {
		    // The worker sees the flag at its next loop test; its closing runnable then finds the
		    // window closed and opens no graphs.
		    Simulation.this.arret = true; // une simulation en cours s'arrête, sans résultats
		    Simulation.compteur--;
		    if (Simulation.compteur == 0) {
			Simulation.this.getsuperFrame().item1.setEnabled(true);
			Simulation.this.getsuperFrame().item2.setEnabled(true);
		    }
		    Simulation.this.dispose();
		}
	    });

	// mise en page
	this.getContentPane().setLayout(new GridLayout(3, 1));

	this.progressBar = new JProgressBar();
	this.progressBar.setStringPainted(true);
	this.getContentPane().add(this.progressBar);

	this.info = new JLabel("Load Status");
	this.getContentPane().add(this.info);

	// panel des boutons
	JPanel buttonPanel = new JPanel();

	// bouton "Start"
	JButton startButton = new JButton("Start");
	buttonPanel.add(startButton);
	startButton.addActionListener(new ActionListener() {

		public void actionPerformed(ActionEvent e) {
		    // Graphs from an earlier run are closed before a new run begins.
		    if (Simulation.this.graphs != null) {
			Simulation.this.graphs.dispose();
		    }
		    try {
			Simulation.this.debuter();
		    } catch (IOException excep) {
			JOptionPane.showMessageDialog(Simulation.this.getsuperFrame(), "The simulation can't start:\n" + excep.getMessage(), "", JOptionPane.ERROR_MESSAGE);
		    }
		}
	    });

	// bouton "Stop"
	JButton stopButton = new JButton("Stop");
	buttonPanel.add(stopButton);
	stopButton.addActionListener(new ActionListener() {

		public void actionPerformed(ActionEvent e) {
		    Simulation.this.arreter();
		}
	    });
	this.getContentPane().add(buttonPanel);

	this.setSize(this.getPreferredSize());
	// Both coordinates read compteur before the post-increment, so a window opened with compteur 3
	// sits at (40,40), and the eleventh (compteur 10) goes back to (10,10).
	this.setLocation(10 * (1 + (Simulation.compteur % 10)), 10 * (1 + (Simulation.compteur++ % 10)));
	this.setResizable(false);
	this.setVisible(true);
    }


    private void setsuperFrame(MainFrame sf) {
	this.super_frame = sf;
    }


    private MainFrame getsuperFrame() {
	return this.super_frame;
    }


    protected static int getNumero() {
	return Simulation.numero;
    }


    private void debuter() throws IOException {
	if (this.th != null) {
	    return; // une simulation est en cours
	}
	Simulation.numero++;
	// The copy is made only for the first run; if it fails, the counter is stepped back so the
	// next Start tries the copy again.
	if (Simulation.numero == 1) {
	    try {
		CopyAndPasteIslandModel.copyIslandModel(this.getsuperFrame().model);
	    } catch (IOException excep) {
		Simulation.numero--; // la copie sera refaite au prochain Start
		throw excep;
	    }
	}
	
	if (this.th == null) {
	    // Each run pastes its own copy from modelFile, so runs do not share model state.
	    this.modelSimule = CopyAndPasteIslandModel.pasteIslandModel(this.getsuperFrame().model.modelFile);
	    
	    // For example "data.para" with numero 2 becomes "data.simul2", while a name without
	    // ".para" just gets ".simul2" appended.
	    this.modelSimule.nomFic2 = this.modelSimule.nomFic2.endsWith(".para") ? this.modelSimule.nomFic2.substring(0, this.modelSimule.nomFic2.indexOf(".para", 0)) + ".simul" + 
		Simulation.numero : this.modelSimule.nomFic2 + ".simul" + Simulation.numero;
	    String titre = this.modelSimule.nomFic1.endsWith(".txt") ? this.modelSimule.nomFic1.substring(0, this.modelSimule.nomFic1.indexOf(".txt", 0)) + ".simul" + Simulation.numero : this.modelSimule.nomFic1
		+ ".simul" + Simulation.numero;
		    // Keeps only the part after the last separator; with no separator, lastIndexOf gives
		    // -1 and the whole name is kept.
		    titre = titre.substring(titre.lastIndexOf(System.getProperty("file.separator")) + 1);
		    titre = "Thread: " + titre;
		    this.info.setText(titre);
		    this.th = new procesSimul();
		    this.th.setPriority(Thread.MIN_PRIORITY);
		    // Cleared before start so an earlier Stop or error does not end the new run at once.
		    this.arret = false;
		    this.th.start();
	}
    }


    /**
     * Only raises the flag: the worker finishes its current step and, with no error, still opens
     * the graphs.
     */
    private void arreter() {
	this.arret = true;
    }


    /**
     * Resets both counters, so window placement and run numbering start again from zero.
     */
    public static void initMeters() {
	Simulation.compteur = 0;
	Simulation.numero = 0;
    }



    /**
     * Worker that steps the model through time and hands all window updates to the Swing thread.
     */
    class procesSimul extends Thread {

	

	// erreur qui a arrêté la simulation
	private Exception erreur;

	// la simulation tourne dans ce thread ; la fenêtre n'est touchée que sur le thread de l'interface
	public void run() {
	    SwingUtilities.invokeLater(new Runnable() {

		    public void run() {
			Simulation.this.progressBar.setValue(0);
			Simulation.this.progressBar.setMinimum(0);
			Simulation.this.progressBar.setMaximum(Simulation.this.modelSimule.tps);
		    }
		});

	    // One runnable is reused, and each posting adds one to the bar on the Swing thread.
	    Runnable iteration = new Runnable() {

		    public void run() {
			Simulation.this.progressBar.setValue(Simulation.this.progressBar.getValue() + 1);
		    }
		};

	    // Steps t from 0 to tps inclusive, testing the stop flag before each step.
	    for (int t = 0; t <= Simulation.this.modelSimule.tps && !Simulation.this.arret; t++) {
		try {
		    Simulation.this.modelSimule.simulation(t);
		} catch (Exception e) {
		    e.printStackTrace();
		    this.erreur = e;
		    Simulation.this.arret = true;
		}
		SwingUtilities.invokeLater(iteration);
	    }

	    SwingUtilities.invokeLater(new Runnable() {

		    public void run() {
			// An error gives a dialog instead of graphs; th is reset in every case.
			if (procesSimul.this.erreur != null) {
			    JOptionPane.showMessageDialog(Simulation.this.super_frame, "The simulation stopped on an error:\n" + procesSimul.this.erreur, "", JOptionPane.ERROR_MESSAGE);
			}
			else if (!Simulation.this.isClosed()) {
			    Simulation.this.graphs = new GraphicsDisplay(Simulation.this.super_frame, false, Simulation.this.super_frame, Simulation.this.modelSimule.nomFic2);

			    // Centres the graph window on the main frame: a frame centred at x 500 and a
			    // 300-wide window give x 350.
			    int graphX = (int)Simulation.this.super_frame.getBounds().getCenterX() - Simulation.this.graphs.getWidth() / 2;
			    int graphY = (int)Simulation.this.super_frame.getBounds().getCenterY() - Simulation.this.graphs.getHeight() / 2;
			    Simulation.this.graphs.setLocation(new Point(graphX, graphY));
			    Simulation.this.graphs.setVisible(true);
			}

			// fin de la simulation
			Simulation.this.th = null;
		    }
		});
	}
    }
}
